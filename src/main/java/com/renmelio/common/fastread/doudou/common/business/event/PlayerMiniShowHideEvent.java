package com.renmelio.common.fastread.doudou.common.business.event;

import c.f.b.g;
import c.l_2;

@l_2(a = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0007\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0019\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\f", b = {"Lcom/renmelio/common/fastread/doudou/common/business/event/PlayerMiniShowHideEvent;", "", "action", "", "bottom", "", "(IZ)V", "getAction", "()I", "getBottom", "()Z", "Companion", "common_base_lib_release"})
public final class PlayerMiniShowHideEvent {
    private final int action;
    private final boolean bottom;

    public static final PlayerMiniShowHideEvent.Companion Companion = new PlayerMiniShowHideEvent.Companion(null);
    public static final int SHOW = 1;
    public static final int HIDE = 2;

    public final int getAction() {
        return this.action;
    }

    public final boolean getBottom() {
        return this.bottom;
    }

    public PlayerMiniShowHideEvent(int action, boolean bottom) {
        this.action = action;
        this.bottom = bottom;
    }

    public PlayerMiniShowHideEvent(int action) {
        this(action, false, 2, null);
    }

    // Kotlin default-argument constructor: bit 2 of mask means "bottom" was omitted
    public PlayerMiniShowHideEvent(int action, boolean bottom, int mask, g marker) {
        this(action, (mask & 2) != 0 ? true : bottom);
    }

    @l_2(a = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006", b = {"Lcom/renmelio/common/fastread/doudou/common/business/event/PlayerMiniShowHideEvent$Companion;", "", "()V", "HIDE", "", "SHOW", "common_base_lib_release"})
    public static final class Companion {

        private Companion() {

        }
        public Companion(g $constructor_marker) {
            this();
        }
    }
}
