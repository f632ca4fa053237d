/*
 * Stand-in for the ad network SDK's ad model (com.miui.zeus.mimo.sdk.server.api): the fields that
 * the project reads.
 */
package com.miui.zeus.mimo.sdk.server.api;

public class BaseAdInfo {
    public String templateType;

    public String getTemplateType() {
        return templateType;
    }
}
