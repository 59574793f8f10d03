// Stands in for the video SDK's login trigger (only carried along in the login parameters).
package com.elrotec.plugable.api.videosdk.data;

public class Trigger {
}
