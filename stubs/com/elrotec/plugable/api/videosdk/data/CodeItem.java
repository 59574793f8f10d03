// Stands in for the video SDK's ISO code table entry: a language code and its name.
package com.elrotec.plugable.api.videosdk.data;

public class CodeItem {
    private String code;
    private String name;

    public CodeItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
