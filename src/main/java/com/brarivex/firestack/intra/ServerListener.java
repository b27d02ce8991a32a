/*
 * Service callbacks: onSvcComplete reports a ServerSummary, and svcRoute answers a query with a
 * Tab.
 */
package com.brarivex.firestack.intra;

import com.brarivex.firestack.backend.ServerSummary;
import com.brarivex.firestack.backend.Tab;

public interface ServerListener {
    public void onSvcComplete(ServerSummary summary);
    public Tab svcRoute(String id, String domain, String typ, String realips, String blocklistnames);
}
