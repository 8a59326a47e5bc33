<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes" encoding="UTF-8"/>
  <xsl:template match="/e">
    <div class="dict header"><span class="chinese"><xsl:value-of select="@t"/></span>
      <span class="pinyin"><xsl:value-of select="py"/></span></div>
    <div class="meaning"><xsl:for-each select="s"><xsl:if test="position() &gt; 1"> ; </xsl:if><xsl:value-of select="."/></xsl:for-each></div>
  </xsl:template>
</xsl:stylesheet>
