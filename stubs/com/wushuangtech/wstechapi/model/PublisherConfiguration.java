// Stand-in for the wushuangtech RTC SDK: where the engine publishes (pushes) its stream.
package com.wushuangtech.wstechapi.model;

public class PublisherConfiguration {
    private String pushUrl;

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
