/*
 * Result of one OssService upload batch, posted through EventBus: the upload type and one
 * UploadInfo per file whose upload finished. The code is 200 for success, 300 for a client cancel,
 * 404 for a service error and 400 otherwise.
 */
package com.renmelio.personal.fastread.doudou.module.personal.oss;

import java.util.ArrayList;
import java.util.List;

public class UploadEvent {
    public String type;
    /**
     * Entries arrive in upload order because files are sent one at a time; skipped missing files
     * get no entry.
     */
    public List<UploadInfo> uploadInfos = new ArrayList<>();

    @Override public String toString() {
        return "UploadEvent{"
                + "type='"
                + type
                + '\''
                + ", uploadInfos="
                + uploadInfos
                + '}';
    }

    public static class UploadInfo {
        public int code;
        public String localPath;
        public String serverPath;

        @Override public String toString() {
            return "UploadInfo{"
                    + "code="
                    + code
                    + ", localPath='"
                    + localPath
                    + '\''
                    + ", serverPath='"
                    + serverPath
                    + '\''
                    + '}';
        }
    }
}
