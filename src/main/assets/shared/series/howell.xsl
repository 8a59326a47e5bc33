<?xml version="1.0" encoding="UTF-8"?>
<!-- Howell elements: a <howell> root whose entries carry link (and w, the character). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes" encoding="UTF-8"/>
  <xsl:template match="/howell">
    <div class="howell"><xsl:apply-templates select="*"/>
      <div class="howell_help"><a href="app://help?howell">Howell</a></div></div>
  </xsl:template>
  <xsl:template match="*[@link]">
    <div class="howell_entry"><a class="hanzi" href="{@link}"><xsl:value-of select="@w"/></a>
      <xsl:text> </xsl:text><span class="pinyin"><xsl:value-of select="@py"/></span>
      <xsl:text> </xsl:text><xsl:value-of select="@m"/><xsl:apply-templates/></div>
  </xsl:template>
  <xsl:template match="*"><xsl:apply-templates/></xsl:template>
</xsl:stylesheet>
