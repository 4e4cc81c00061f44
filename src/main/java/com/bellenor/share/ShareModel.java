/*
 * Holds the six text fields of one share: title, text, page URL, site name, site URL and title
 * link. ShareWindow.initShareParams copies each of them into platform share parameters. There are
 * no setters, so the values are fixed once the six-argument constructor runs.
 */
package com.bellenor.share;

public class ShareModel {

    private String title;
    private String url;
    private String content;
    private String site;
    private String siteUrl;
    private String titleUrl;

    public String getTitle() {
        return title;
    }

    /**
     * The no-argument constructor leaves every field null, and initShareParams then copies those
     * nulls into the parameters.
     */
    public ShareModel(){}

    public ShareModel(String title, String url, String content, String site, String siteUrl, String titleUrl){
        this.title = title;
        this.url = url;
        this.content = content;
        this.site = site;
        this.siteUrl = siteUrl;
        this.titleUrl = titleUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getSite() {
        return site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }
}
