<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes" encoding="UTF-8"/>
  <xsl:template match="/e">
    <div class="dict header"><span class="chinese"><xsl:value-of select="@w"/></span>
      <xsl:if test="@t != @w"><span class="chinese secondary"> <xsl:value-of select="@t"/></span></xsl:if>
      <span class="pinyin"><xsl:value-of select="py"/></span></div>
    <ol class="meaning"><xsl:apply-templates select="s"/></ol>
  </xsl:template>
  <xsl:template match="s"><li><xsl:apply-templates select="category"/><xsl:value-of select="text()"/></li></xsl:template>
  <xsl:template match="category"><span class="label"><xsl:value-of select="."/></span><xsl:text> </xsl:text></xsl:template>
</xsl:stylesheet>
