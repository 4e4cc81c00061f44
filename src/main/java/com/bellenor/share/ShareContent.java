package com.bellenor.share;

/**
 * The share fields ShareHelper reads: ShareModel's fields in the same constructor order (title, url,
 * text, site, siteUrl, titleUrl), with the text under the name ShareHelper uses.
 */
public class ShareContent extends ShareModel {

    public ShareContent(String title, String url, String text, String site, String siteUrl, String titleUrl) {
        super(title, url, text, site, siteUrl, titleUrl);
    }

    /**
     * Returns the same value as ShareModel's getContent().
     */
    public String getText() {
        return getContent();
    }
}
