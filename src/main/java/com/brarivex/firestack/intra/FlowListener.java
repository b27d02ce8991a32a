/*
 * Flow callbacks: preflow, inflow and flow return the mark chosen for a flow, while flowing and
 * postflow only report.
 */
package com.brarivex.firestack.intra;

public interface FlowListener {
    public Mark flow(int fd, int pid, String pkg, String uid, String src, String dst, String realips, String blocklists, boolean det);
    public void flowing(Mark mark);
    public Mark inflow(int fd, int pid, String pkg, String uid);
    public void postflow(FlowSummary summary);
    public PreMark preflow(int fd, int pid, String pkg, String uid);
}
