/*
 * Two package-private strings with no accessors, so only code in this package can read them.
 */
package com.belbevik.controller.bean;

public class WebPageBean {
    String interactPageName;

    String webpageId;
}
