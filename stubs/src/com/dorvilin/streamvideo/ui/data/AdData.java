// Stand-in for the Durian video SDK's ad record.
package com.dorvilin.streamvideo.ui.data;

public class AdData {
}
