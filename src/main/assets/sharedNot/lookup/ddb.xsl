<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes" encoding="UTF-8" indent="no"/>
  <xsl:template match="/entry">
    <div><xsl:apply-templates select="pron_list"/></div>
    <xsl:apply-templates select="sense_area|dictref|ddb_similar_list"/>
    <div class="dict footer"><a href="app://goto?cjkve">CJKV-E</a></div>
  </xsl:template>
  <xsl:template match="sense_area"><xsl:call-template name="section"><xsl:with-param name="id" select="'ddb_senses'"/><xsl:with-param name="title" select="'Senses'"/></xsl:call-template></xsl:template>
  <xsl:template match="dictref"><xsl:call-template name="section"><xsl:with-param name="id" select="'ddb_references'"/><xsl:with-param name="title" select="'References'"/></xsl:call-template></xsl:template>
  <xsl:template match="ddb_similar_list"><xsl:call-template name="section"><xsl:with-param name="id" select="'ddb_similar'"/><xsl:with-param name="title" select="concat(@title, ' (', @num, ')')"/></xsl:call-template></xsl:template>
  <xsl:template name="section"><xsl:param name="id"/><xsl:param name="title"/><xsl:param name="open" select="@expanded"/>
    <a class="h2 header" href="app://toggle?{$id}"><div class="title"><xsl:value-of select="$title"/></div></a>
    <div id="{$id}_content" class="h2 content"><xsl:if test="not($open)"><xsl:attribute name="style">display:none</xsl:attribute></xsl:if><xsl:apply-templates/></div>
  </xsl:template>
  <xsl:template match="pron"><div class="pron_{@system}"><a class="label" href="app://toggle_lang?{@system}"><xsl:value-of select="@system"/></a><xsl:text> </xsl:text><xsl:value-of select="."/></div></xsl:template>
  <xsl:template match="show_lang"><a class="lang_{@system} label" style="display:none" href="app://toggle_lang?{@system}"><xsl:value-of select="@system"/><xsl:text> </xsl:text></a></xsl:template>
  <xsl:template match="trans|ref"><div class="list_item"><xsl:value-of select="."/></div></xsl:template>
  <xsl:template match="similar"><a class="list_item" href="app://show_word?w={@zh}"><span class="list_chinese"><xsl:value-of select="@zh"/></span><span class="list_pinyin"><xsl:value-of select="@pinyin"/></span><xsl:text> </xsl:text><span class="list_meaning"><xsl:value-of select="@meaning"/></span></a></xsl:template>
</xsl:stylesheet>
