package com.renmelio.common.fastread.doudou.common.business.event;

import c.f.b.g;
import c.l_2;

@l_2(a = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0007\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\f", b = {"Lcom/renmelio/common/fastread/doudou/common/business/event/ViewVideoRemoveAdsEvent;", "", "success", "", "type", "", "(ZI)V", "getSuccess", "()Z", "getType", "()I", "Companion", "common_base_lib_release"})
public final class ViewVideoRemoveAdsEvent {
    private final boolean success;
    private final int type;

    public static final ViewVideoRemoveAdsEvent.Companion Companion = new ViewVideoRemoveAdsEvent.Companion(null);
    public static final String TYPE = "TYPE";
    public static final int TYPE_FREE_AD_READ_BOOK = 0;
    public static final int TYPE_LISTEN_BOOK = 1;
    public static final int TYPE_AUTO_READ = 2;

    public final boolean getSuccess() {
        return this.success;
    }

    public final int getType() {
        return this.type;
    }

    public ViewVideoRemoveAdsEvent(boolean success, int type) {
        this.success = success;
        this.type = type;
    }

    @l_2(a = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", b = {"Lcom/renmelio/common/fastread/doudou/common/business/event/ViewVideoRemoveAdsEvent$Companion;", "", "()V", "TYPE", "", "TYPE_AUTO_READ", "", "TYPE_FREE_AD_READ_BOOK", "TYPE_LISTEN_BOOK", "common_base_lib_release"})
    public static final class Companion {

        private Companion() {

        }
        public Companion(g $constructor_marker) {
            this();
        }
    }
}
