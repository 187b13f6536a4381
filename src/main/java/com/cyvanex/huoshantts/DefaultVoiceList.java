/*
 * Supplies the two built-in voices by appending them to the list it is given and returning that
 * same list, so the caller's list changes in place.
 */
package com.cyvanex.huoshantts;

import java.util.List;

class DefaultVoiceList {

    public static List<VoiceInfo> addDefaultVoices(List<VoiceInfo> downloadedVoices) {
        VoiceInfo voiceInfoNv = new VoiceInfo();
        voiceInfoNv.setName("通用女声");
        voiceInfoNv.setType("BV001_streaming");
        // Both entries use voice "other"; only the type differs between them.
        voiceInfoNv.setVoice("other");
        voiceInfoNv.setSelected(false);
        downloadedVoices.add(voiceInfoNv);
        VoiceInfo voiceInfoNan = new VoiceInfo();
        voiceInfoNan.setName("沉稳男声");
        voiceInfoNan.setType("BV002_streaming");
        voiceInfoNan.setVoice("other");
        voiceInfoNan.setSelected(false);
        downloadedVoices.add(voiceInfoNan);
        return downloadedVoices;
    }
}
