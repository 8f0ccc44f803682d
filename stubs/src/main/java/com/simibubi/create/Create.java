/* Stand-in for Create's main class: its global logistics state. */
package com.simibubi.create;

import com.simibubi.create.content.logistics.packagerLink.GlobalLogisticsManager;

public final class Create {
    public static GlobalLogisticsManager LOGISTICS = new GlobalLogisticsManager();

    private Create() { }
}
