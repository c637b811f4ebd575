// Stand-in for AwesomeSplash's ConfigSplash (library not served): the settings a splash screen
// fills in initSplash and the AwesomeSplash replacement reads.
package com.viksaa.sssplash.lib.model;

public class ConfigSplash {

    private int backgroundColor = android.R.color.black;
    private int animCircularRevealDuration = 1000;
    private int logoSplash;
    private int animLogoSplashDuration = 1000;
    private String titleSplash = "";

    /** A colour resource id. */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setAnimCircularRevealDuration(int animCircularRevealDuration) {
        this.animCircularRevealDuration = animCircularRevealDuration;
    }

    public int getAnimCircularRevealDuration() {
        return animCircularRevealDuration;
    }

    /** The replacement's reveal is a fade, which has no starting edge. */
    public void setRevealFlagY(int revealFlagY) {
    }

    /** A drawable resource id. */
    public void setLogoSplash(int logoSplash) {
        this.logoSplash = logoSplash;
    }

    public int getLogoSplash() {
        return logoSplash;
    }

    public void setAnimLogoSplashDuration(int animLogoSplashDuration) {
        this.animLogoSplashDuration = animLogoSplashDuration;
    }

    public int getAnimLogoSplashDuration() {
        return animLogoSplashDuration;
    }

    public void setTitleSplash(String titleSplash) {
        this.titleSplash = titleSplash;
    }

    public String getTitleSplash() {
        return titleSplash;
    }
}
