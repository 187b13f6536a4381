package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class WebDownloadInfo implements Serializable {
    public long content_length;
    public int download_status;
    public long enter_time;
    public String file_name;
    public String file_path;
    public String url;
}
