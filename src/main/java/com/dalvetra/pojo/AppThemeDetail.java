/*
 * Carries the app's theme values as strings: primary and secondary background and font colours, a
 * font style and a background theme URL. Each field is bound to its JSON key with @SerializedName,
 * so the Java field can be renamed without changing the key. Each is also marked @Expose, so it is
 * still read and written by a Gson instance built to skip fields without that annotation.
 */
package com.dalvetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppThemeDetail implements Serializable
{

    @SerializedName("bgColor")
    @Expose
    private String bgColor;
    @SerializedName("bgColorSecondary")
    @Expose
    private String bgColorSecondary;
    @SerializedName("fontColor")
    @Expose
    private String fontColor;
    @SerializedName("fontColorSecondary")
    @Expose
    private String fontColorSecondary;
    @SerializedName("fontStyle")
    @Expose
    private String fontStyle;
    @SerializedName("bgThemeUrl")
    @Expose
    private String bgThemeUrl;

    /**
     * The explicit no-argument constructor leaves every field null until it is set or filled by a
     * mapper.
     */
    public AppThemeDetail() {
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColorSecondary() {
        return bgColorSecondary;
    }

    public void setBgColorSecondary(String bgColorSecondary) {
        this.bgColorSecondary = bgColorSecondary;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontColorSecondary() {
        return fontColorSecondary;
    }

    public void setFontColorSecondary(String fontColorSecondary) {
        this.fontColorSecondary = fontColorSecondary;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getBgThemeUrl() {
        return bgThemeUrl;
    }

    public void setBgThemeUrl(String bgThemeUrl) {
        this.bgThemeUrl = bgThemeUrl;
    }

}
