/*
 * Plain data holder for a live channel's settings: advert, cover, cutoff, wait and logo display
 * values, several stream and playlist URLs, marquee settings, recording file details, password
 * fields and a nested channel-restriction model. Each field has one getter and one setter that
 * store and return the value unchanged, with no validation, conversion or shared state. Many
 * yes/no settings are held as Strings and several values as untyped Object, so callers must
 * interpret or cast them.
 */
package com.bellenor.bean;

import java.util.List;

public class LivingModel {

    /**
     * Advert size and duration are ints that default to 0 when never set, so a 0 here cannot be
     * told apart from an explicit zero.
     */
    private int advertDuration;
    /**
     * The advert links and type are Strings stored as given; each is null until set.
     */
    private String advertFlvUrl;
    private String advertFlvVid;
    private int advertHeight;
    private String advertHref;
    private String advertImage;
    private String advertType;
    private int advertWidth;
    /**
     * Declared as Object, so it holds a value of any type or null, and readers must check its
     * runtime type before casting.
     */
    private Object aliPullUrl;
    /**
     * This is a real boolean, unlike the String flags below, so it defaults to false and its
     * getter follows the isX naming that JavaBeans tools expect for boolean properties.
     */
    private boolean autoPlay;
    private String bakUrl;
    private String cameraSign;
    private String cdnType;
    private int channelId;
    /**
     * The nested restriction model stays null until set, so code reading its fields must check for
     * null first.
     */
    private ChannelRestrictModelBean channelRestrictModel;
    /**
     * Untyped like aliPullUrl, so the same runtime type check applies.
     */
    private Object channelSessionId;
    /**
     * Cover, cutoff and wait each come as an image string plus a link string, and each is set
     * independently.
     */
    private String coverHref;
    private String coverImage;
    /**
     * The long field can hold values above 2147483647, the int maximum, which currentTimeSecs
     * cannot; the setters do not keep the two in step.
     */
    private long currentTimeMillis;
    private int currentTimeSecs;
    private String cutoffHref;
    private String cutoffImage;
    private String description;
    /**
     * These three are untyped Objects; a null from the getter means either unset or set to null.
     */
    private Object diskVideoStartTime;
    private Object headAdvertClickUrl;
    private Object headAdvertShowUrl;
    /**
     * These yes/no settings are held as Strings, not booleans, so their getter names start with
     * getIs and callers must compare text; their JavaBeans property names keep the is prefix, as
     * in isLowLatency and isNgbEnabled.
     */
    private String isLowLatency;
    private String isNgbEnabled;
    private String isOnlyAudio;
    private String isRightMenuEnabled;
    private String isUrlProtected;
    private String isVr;
    private String liveType;
    private String logoHref;
    private String logoImage;
    /**
     * Logo opacity is a double with no range check, while marqueeOpacity below is a String, so the
     * two opacities are read differently.
     */
    private double logoOpacity;
    private String logoPosition;
    /**
     * Four separate playlist URL slots; none falls back to another, and each getter returns only
     * its own field.
     */
    private String m3u8Url;
    private String m3u8Url1;
    private String m3u8Url2;
    private String m3u8Url3;
    private String marquee;
    /**
     * The marquee flags and opacity are Strings, while the font size is an int defaulting to 0.
     */
    private String marqueeAutoZoomEnabled;
    private String marqueeFontColor;
    private int marqueeFontSize;
    private String marqueeOpacity;
    private String marqueeSign;
    private String marqueeType;
    private String multirateEnabled;
    private String name;
    private String ngbUrl;
    /**
     * The encrypted password text and the boolean restriction flag are independent fields; setting
     * one does not change the other.
     */
    private String passwdEncrypted;
    private boolean passwdRestrict;
    private String playerColor;
    /**
     * The recording duration is an untyped Object, while the other recording fields are Strings.
     */
    private Object recordFileDuration;
    private String recordFileM3u8Url;
    private String recordFileSessionId;
    private String recordFileUrl;
    /**
     * Report frequency is a plain int; no unit or range is enforced, and it is 0 when unset.
     */
    private int reportFreq;
    private String rightMenu;
    /**
     * The right-menu link is untyped, even though rightMenu and isRightMenuEnabled are Strings.
     */
    private Object rightMenuHref;
    private String sceneEnabled;
    /**
     * All four stop-advert values are untyped Objects and need a type check before use.
     */
    private Object stopAdvertClickUrl;
    private Object stopAdvertHref;
    private Object stopAdvertImage;
    private Object stopAdvertShowUrl;
    private String stream;
    private String streamSign;
    private String streamType;
    /**
     * Wildcard list: elements can be read only as Object, and nothing but null can be added
     * through this reference type.
     */
    private List<?> subChannels;
    private String url;
    private String userId;
    private String waitHref;
    private String waitImage;
    private String warmUpFlv;

    public int getAdvertDuration() {
        return advertDuration;
    }

    public String getAdvertFlvUrl() {
        return advertFlvUrl;
    }

    public String getAdvertFlvVid() {
        return advertFlvVid;
    }

    public int getAdvertHeight() {
        return advertHeight;
    }

    public String getAdvertHref() {
        return advertHref;
    }

    public String getAdvertImage() {
        return advertImage;
    }

    public String getAdvertType() {
        return advertType;
    }

    public int getAdvertWidth() {
        return advertWidth;
    }

    /**
     * Returns the stored Object as is; a caller expecting a String must test with instanceof
     * before casting or risk a ClassCastException.
     */
    public Object getAliPullUrl() {
        return aliPullUrl;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public String getCameraSign() {
        return cameraSign;
    }

    public String getCdnType() {
        return cdnType;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * Returns the same nested instance, so changes made through it show up in this model.
     */
    public ChannelRestrictModelBean getChannelRestrictModel() {
        return channelRestrictModel;
    }

    public Object getChannelSessionId() {
        return channelSessionId;
    }

    public String getCoverHref() {
        return coverHref;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public int getCurrentTimeSecs() {
        return currentTimeSecs;
    }

    public String getCutoffHref() {
        return cutoffHref;
    }

    public String getCutoffImage() {
        return cutoffImage;
    }

    public String getDescription() {
        return description;
    }

    public Object getDiskVideoStartTime() {
        return diskVideoStartTime;
    }

    public Object getHeadAdvertClickUrl() {
        return headAdvertClickUrl;
    }

    public Object getHeadAdvertShowUrl() {
        return headAdvertShowUrl;
    }

    /**
     * Returns the raw text with no conversion to boolean, so null comes back when unset.
     */
    public String getIsLowLatency() {
        return isLowLatency;
    }

    public String getIsNgbEnabled() {
        return isNgbEnabled;
    }

    public String getIsOnlyAudio() {
        return isOnlyAudio;
    }

    public String getIsRightMenuEnabled() {
        return isRightMenuEnabled;
    }

    public String getIsUrlProtected() {
        return isUrlProtected;
    }

    public String getIsVr() {
        return isVr;
    }

    public String getLiveType() {
        return liveType;
    }

    public String getLogoHref() {
        return logoHref;
    }

    public String getLogoImage() {
        return logoImage;
    }

    /**
     * Returns 0.0 when never set.
     */
    public double getLogoOpacity() {
        return logoOpacity;
    }

    public String getLogoPosition() {
        return logoPosition;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getM3u8Url1() {
        return m3u8Url1;
    }

    public String getM3u8Url2() {
        return m3u8Url2;
    }

    public String getM3u8Url3() {
        return m3u8Url3;
    }

    public String getMarquee() {
        return marquee;
    }

    public String getMarqueeAutoZoomEnabled() {
        return marqueeAutoZoomEnabled;
    }

    public String getMarqueeFontColor() {
        return marqueeFontColor;
    }

    /**
     * Returns 0 when never set.
     */
    public int getMarqueeFontSize() {
        return marqueeFontSize;
    }

    public String getMarqueeOpacity() {
        return marqueeOpacity;
    }

    public String getMarqueeSign() {
        return marqueeSign;
    }

    public String getMarqueeType() {
        return marqueeType;
    }

    public String getMultirateEnabled() {
        return multirateEnabled;
    }

    public String getName() {
        return name;
    }

    public String getNgbUrl() {
        return ngbUrl;
    }

    public String getPasswdEncrypted() {
        return passwdEncrypted;
    }

    public String getPlayerColor() {
        return playerColor;
    }

    public Object getRecordFileDuration() {
        return recordFileDuration;
    }

    public String getRecordFileM3u8Url() {
        return recordFileM3u8Url;
    }

    public String getRecordFileSessionId() {
        return recordFileSessionId;
    }

    public String getRecordFileUrl() {
        return recordFileUrl;
    }

    public int getReportFreq() {
        return reportFreq;
    }

    public String getRightMenu() {
        return rightMenu;
    }

    public Object getRightMenuHref() {
        return rightMenuHref;
    }

    public String getSceneEnabled() {
        return sceneEnabled;
    }

    public Object getStopAdvertClickUrl() {
        return stopAdvertClickUrl;
    }

    public Object getStopAdvertHref() {
        return stopAdvertHref;
    }

    public Object getStopAdvertImage() {
        return stopAdvertImage;
    }

    public Object getStopAdvertShowUrl() {
        return stopAdvertShowUrl;
    }

    public String getStream() {
        return stream;
    }

    public String getStreamSign() {
        return streamSign;
    }

    public String getStreamType() {
        return streamType;
    }

    /**
     * Returns the stored list itself, not a copy; modifying it through a differently typed
     * reference changes this model's contents.
     */
    public List<?> getSubChannels() {
        return subChannels;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getWaitHref() {
        return waitHref;
    }

    public String getWaitImage() {
        return waitImage;
    }

    public String getWarmUpFlv() {
        return warmUpFlv;
    }

    /**
     * This boolean getter uses the is prefix, so the JavaBeans property name is autoPlay.
     */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Returns false when never set.
     */
    public boolean isPasswdRestrict() {
        return passwdRestrict;
    }

    public void setAdvertDuration(int advertDuration) {
        this.advertDuration = advertDuration;
    }

    public void setAdvertFlvUrl(String advertFlvUrl) {
        this.advertFlvUrl = advertFlvUrl;
    }

    public void setAdvertFlvVid(String advertFlvVid) {
        this.advertFlvVid = advertFlvVid;
    }

    public void setAdvertHeight(int advertHeight) {
        this.advertHeight = advertHeight;
    }

    public void setAdvertHref(String advertHref) {
        this.advertHref = advertHref;
    }

    public void setAdvertImage(String advertImage) {
        this.advertImage = advertImage;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public void setAdvertWidth(int advertWidth) {
        this.advertWidth = advertWidth;
    }

    /**
     * Accepts any object with no type check, so a wrong type is only noticed when a reader casts
     * it.
     */
    public void setAliPullUrl(Object aliPullUrl) {
        this.aliPullUrl = aliPullUrl;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public void setCameraSign(String cameraSign) {
        this.cameraSign = cameraSign;
    }

    public void setCdnType(String cdnType) {
        this.cdnType = cdnType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Stores the reference, so later changes to the passed model are visible through this one.
     */
    public void setChannelRestrictModel(ChannelRestrictModelBean channelRestrictModel) {
        this.channelRestrictModel = channelRestrictModel;
    }

    public void setChannelSessionId(Object channelSessionId) {
        this.channelSessionId = channelSessionId;
    }

    public void setCoverHref(String coverHref) {
        this.coverHref = coverHref;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public void setCurrentTimeSecs(int currentTimeSecs) {
        this.currentTimeSecs = currentTimeSecs;
    }

    public void setCutoffHref(String cutoffHref) {
        this.cutoffHref = cutoffHref;
    }

    public void setCutoffImage(String cutoffImage) {
        this.cutoffImage = cutoffImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiskVideoStartTime(Object diskVideoStartTime) {
        this.diskVideoStartTime = diskVideoStartTime;
    }

    public void setHeadAdvertClickUrl(Object headAdvertClickUrl) {
        this.headAdvertClickUrl = headAdvertClickUrl;
    }

    public void setHeadAdvertShowUrl(Object headAdvertShowUrl) {
        this.headAdvertShowUrl = headAdvertShowUrl;
    }

    /**
     * Stores any text, null included, without checking it against a fixed set of values.
     */
    public void setIsLowLatency(String isLowLatency) {
        this.isLowLatency = isLowLatency;
    }

    public void setIsNgbEnabled(String isNgbEnabled) {
        this.isNgbEnabled = isNgbEnabled;
    }

    public void setIsOnlyAudio(String isOnlyAudio) {
        this.isOnlyAudio = isOnlyAudio;
    }

    public void setIsRightMenuEnabled(String isRightMenuEnabled) {
        this.isRightMenuEnabled = isRightMenuEnabled;
    }

    public void setIsUrlProtected(String isUrlProtected) {
        this.isUrlProtected = isUrlProtected;
    }

    public void setIsVr(String isVr) {
        this.isVr = isVr;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setLogoHref(String logoHref) {
        this.logoHref = logoHref;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    /**
     * Accepts any double, including negatives, values above 1 and NaN, since no range is enforced.
     */
    public void setLogoOpacity(double logoOpacity) {
        this.logoOpacity = logoOpacity;
    }

    public void setLogoPosition(String logoPosition) {
        this.logoPosition = logoPosition;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public void setM3u8Url1(String m3u8Url1) {
        this.m3u8Url1 = m3u8Url1;
    }

    public void setM3u8Url2(String m3u8Url2) {
        this.m3u8Url2 = m3u8Url2;
    }

    public void setM3u8Url3(String m3u8Url3) {
        this.m3u8Url3 = m3u8Url3;
    }

    public void setMarquee(String marquee) {
        this.marquee = marquee;
    }

    public void setMarqueeAutoZoomEnabled(String marqueeAutoZoomEnabled) {
        this.marqueeAutoZoomEnabled = marqueeAutoZoomEnabled;
    }

    public void setMarqueeFontColor(String marqueeFontColor) {
        this.marqueeFontColor = marqueeFontColor;
    }

    /**
     * Accepts any int; a negative size is stored as given.
     */
    public void setMarqueeFontSize(int marqueeFontSize) {
        this.marqueeFontSize = marqueeFontSize;
    }

    public void setMarqueeOpacity(String marqueeOpacity) {
        this.marqueeOpacity = marqueeOpacity;
    }

    public void setMarqueeSign(String marqueeSign) {
        this.marqueeSign = marqueeSign;
    }

    public void setMarqueeType(String marqueeType) {
        this.marqueeType = marqueeType;
    }

    public void setMultirateEnabled(String multirateEnabled) {
        this.multirateEnabled = multirateEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNgbUrl(String ngbUrl) {
        this.ngbUrl = ngbUrl;
    }

    public void setPasswdEncrypted(String passwdEncrypted) {
        this.passwdEncrypted = passwdEncrypted;
    }

    public void setPasswdRestrict(boolean passwdRestrict) {
        this.passwdRestrict = passwdRestrict;
    }

    public void setPlayerColor(String playerColor) {
        this.playerColor = playerColor;
    }

    public void setRecordFileDuration(Object recordFileDuration) {
        this.recordFileDuration = recordFileDuration;
    }

    public void setRecordFileM3u8Url(String recordFileM3u8Url) {
        this.recordFileM3u8Url = recordFileM3u8Url;
    }

    public void setRecordFileSessionId(String recordFileSessionId) {
        this.recordFileSessionId = recordFileSessionId;
    }

    public void setRecordFileUrl(String recordFileUrl) {
        this.recordFileUrl = recordFileUrl;
    }

    public void setReportFreq(int reportFreq) {
        this.reportFreq = reportFreq;
    }

    public void setRightMenu(String rightMenu) {
        this.rightMenu = rightMenu;
    }

    public void setRightMenuHref(Object rightMenuHref) {
        this.rightMenuHref = rightMenuHref;
    }

    public void setSceneEnabled(String sceneEnabled) {
        this.sceneEnabled = sceneEnabled;
    }

    public void setStopAdvertClickUrl(Object stopAdvertClickUrl) {
        this.stopAdvertClickUrl = stopAdvertClickUrl;
    }

    public void setStopAdvertHref(Object stopAdvertHref) {
        this.stopAdvertHref = stopAdvertHref;
    }

    public void setStopAdvertImage(Object stopAdvertImage) {
        this.stopAdvertImage = stopAdvertImage;
    }

    public void setStopAdvertShowUrl(Object stopAdvertShowUrl) {
        this.stopAdvertShowUrl = stopAdvertShowUrl;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setStreamSign(String streamSign) {
        this.streamSign = streamSign;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    /**
     * Keeps the passed list reference, so later changes by the caller are seen here; passing null
     * makes getSubChannels return null.
     */
    public void setSubChannels(List<?> subChannels) {
        this.subChannels = subChannels;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWaitHref(String waitHref) {
        this.waitHref = waitHref;
    }

    public void setWaitImage(String waitImage) {
        this.waitImage = waitImage;
    }

    /**
     * Returns void like every setter here, so setter calls cannot be chained builder-style.
     */
    public void setWarmUpFlv(String warmUpFlv) {
        this.warmUpFlv = warmUpFlv;
    }

    /**
     * A static nested class, so it can be created without an outer LivingModel; it holds the
     * channel restriction settings referenced by channelRestrictModel.
     */
    public static class ChannelRestrictModelBean {

        private String authUrl;
        /**
         * Its channelId and userId are separate from the outer model's fields of the same names,
         * and nothing keeps them equal.
         */
        private int channelId;
        private String userId;
        private String userStatus;
        /**
         * Both site lists are untyped Objects, so their shape is not fixed here and readers must
         * check the runtime type.
         */
        private Object webSiteBlacklist;
        private Object webSiteWhitelist;

        public String getAuthUrl() {
            return authUrl;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Returns the status as raw text; no set of allowed values is defined here.
         */
        public String getUserStatus() {
            return userStatus;
        }

        /**
         * Returns the stored Object unchanged, or null when never set.
         */
        public Object getWebSiteBlacklist() {
            return webSiteBlacklist;
        }

        public Object getWebSiteWhitelist() {
            return webSiteWhitelist;
        }

        /**
         * Stores the text as given, with no URL format check.
         */
        public void setAuthUrl(String authUrl) {
            this.authUrl = authUrl;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        /**
         * Accepts a value of any type, and the getter returns the same reference.
         */
        public void setWebSiteBlacklist(Object webSiteBlacklist) {
            this.webSiteBlacklist = webSiteBlacklist;
        }

        /**
         * Works like the blacklist setter: no type or content check is done.
         */
        public void setWebSiteWhitelist(Object webSiteWhitelist) {
            this.webSiteWhitelist = webSiteWhitelist;
        }
    }
}
