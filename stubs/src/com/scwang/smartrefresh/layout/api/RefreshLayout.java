// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the
// pull-to-refresh layout as its listener sees it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Ends the refresh in progress, hiding its header. */
    RefreshLayout finishRefresh();
}
