<?xml version="1.0" encoding="UTF-8"?>
<!-- A Wieger lesson: <etym> holding <p> paragraphs with <c> characters and <g s="images/..."/> figures. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes" encoding="UTF-8"/>
  <xsl:template match="/etym"><xsl:apply-templates/></xsl:template>
  <xsl:template match="p"><p><xsl:apply-templates/></p></xsl:template>
  <xsl:template match="c"><a class="chinese" href="app://show_word?w={.}"><xsl:value-of select="."/></a></xsl:template>
  <xsl:template match="g"><img src="{@s}"/></xsl:template>
</xsl:stylesheet>
