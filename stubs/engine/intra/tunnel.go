// Engine stand-in (see README): the tunnel: reading its fd, flows, capture and counters.

package intra

import (
	"errors"
	"fmt"
	"net/netip"
	"os"
	"strconv"
	"strings"
	"sync"
	"time"

	"github.com/gopacket/gopacket"
	"github.com/gopacket/gopacket/layers"
	"github.com/gopacket/gopacket/pcapgo"
	"golang.org/x/sys/unix"

	"engine/backend"
	"engine/core"
	"engine/settings"
)

var errDisconnected = errors.New("intra: tunnel is disconnected")

// link is the fd that a tunnel reads, and how.
type link struct {
	f      *os.File
	fd     int
	engine int
	bwbps  int
}

// flow is one flow that the app was asked about.
type flow struct {
	p       *packet
	mark    *Mark
	blocked bool
	start   time.Time
	tx      int64
	rx      int64
}

// counters are what a tunnel saw.
type counters struct {
	nic        backend.NICStat
	rx, tx     int64
	ip         backend.IPStat
	tcp        backend.TCPStat
	udp        backend.UDPStat
	icmp       backend.ICMPStat
	fwd        backend.IPFwdStat
	pcapFile   *os.File
	pcap       *pcapgo.Writer
	pcapPath   string
	lastLinked time.Time
}

type tunnel struct {
	bridge     Bridge
	fakedns    map[netip.AddrPort]bool
	fakednsCSV string
	blocklists string
	resolver   *core.Resolver
	proxies    *core.Proxies
	services   *core.Services

	mu        sync.Mutex
	connected bool
	mtu       int
	l         *link
	flows     map[string]*flow
	c         counters
}

// engineOf reads an IP engine (Ns4, Ns6, Ns46); other values are Ns46.
func engineOf(callback int) int {
	return settings.Engine(settings.L3(callback))
}

func newTunnel(fd, mtu, callback, bwbps int, fakedns, blocklists string, dns DefaultDNS, x Bridge) (Tunnel, error) {
	if x == nil {
		return nil, errors.New("intra: no bridge")
	}
	t := &tunnel{bridge: x, fakedns: map[netip.AddrPort]bool{}, fakednsCSV: fakedns, blocklists: blocklists,
		connected: true, mtu: mtu, flows: map[string]*flow{}}
	for _, s := range core.CSV(fakedns) {
		h, p, err := core.SplitHostPort(s, 53)
		ip, err2 := netip.ParseAddr(h)
		if err != nil || err2 != nil {
			return nil, fmt.Errorf("intra: bad fakedns %q", s)
		}
		t.fakedns[netip.AddrPortFrom(ip.Unmap(), p)] = true
	}
	l, err := openLink(fd, callback, bwbps)
	if err != nil {
		return nil, err
	}
	t.resolver = core.NewResolver(x, x, dns)
	t.proxies = core.NewProxies(x, x)
	t.services = core.NewServices(x, x, t.proxies)
	t.attach(l, mtu)
	core.Logf(core.LogI, "tunnel: up on fd %d, engine %s, mtu %d", fd, settings.L3(engineOf(callback)), t.mtu)
	return t, nil
}

// openLink opens fd for reading (a dup of it, when Settings.dupTunFd is set).
func openLink(fd, callback, bwbps int) (*link, error) {
	if _, err := unix.FcntlInt(uintptr(fd), unix.F_GETFD, 0); err != nil || fd < 0 {
		return nil, fmt.Errorf("intra: bad fd %d: %v", fd, err)
	}
	if core.Conf().DupTunFd {
		d, err := unix.Dup(fd)
		if err != nil {
			return nil, fmt.Errorf("intra: dup fd %d: %v", fd, err)
		}
		fd = d
	}
	if err := unix.SetNonblock(fd, true); err != nil {
		return nil, fmt.Errorf("intra: fd %d: %v", fd, err)
	}
	return &link{f: os.NewFile(uintptr(fd), "tun"), fd: fd, engine: engineOf(callback), bwbps: bwbps}, nil
}

// attach starts reading l, in place of the link it read, with MTU mtu (1500 when not given).
func (t *tunnel) attach(l *link, mtu int) {
	if mtu <= 0 {
		mtu = 1500
	}
	t.unlinkFlows("relink", false)
	t.mu.Lock()
	t.l, t.mtu, t.c.lastLinked = l, mtu, time.Now()
	t.mu.Unlock()
	go t.read(l)
}

// unlinkFlows stops reading; with end, the flows end too, for why.
func (t *tunnel) unlinkFlows(why string, end bool) {
	t.mu.Lock()
	l := t.l
	t.l = nil
	t.mu.Unlock()
	if l != nil {
		l.f.Close() // its reader stops at its next read
	}
	if end {
		t.endFlows("", why)
	}
}

func (t *tunnel) read(l *link) {
	buf := make([]byte, 65535)
	start, total := time.Now(), 0
	for {
		n, err := l.f.Read(buf)
		if err != nil {
			return
		}
		pkt := append([]byte(nil), buf[:n]...)
		t.handle(l, pkt)
		if l.bwbps > 0 {
			total += n
			ahead := time.Duration(float64(total)/float64(l.bwbps)*float64(time.Second)) - time.Since(start)
			if ahead < -time.Second { // idle time builds up at most a second of credit
				start = start.Add(-ahead - time.Second)
			}
			if ahead > 0 {
				time.Sleep(ahead)
			}
		}
	}
}

// capture writes b to the pcap file, if one is set. Callers hold t.mu.
func (t *tunnel) capture(b []byte) {
	if t.c.pcap != nil {
		t.c.pcap.WritePacket(gopacket.CaptureInfo{Timestamp: time.Now(), CaptureLength: len(b), Length: len(b)}, b)
	}
}

// write sends b to the app through l.
func (t *tunnel) write(l *link, b []byte) {
	if _, err := l.f.Write(b); err != nil {
		core.Logf(core.LogW, "tunnel: write: %v", err)
		return
	}
	t.mu.Lock()
	defer t.mu.Unlock()
	t.c.nic.TxPkts++
	t.c.tx += int64(len(b))
	t.c.ip.Snd++
	t.capture(b)
}

// handle takes one packet that the app sent.
func (t *tunnel) handle(l *link, b []byte) {
	p, err := parse(b)
	t.mu.Lock()
	t.c.nic.RxPkts++
	t.c.rx += int64(len(b))
	t.c.ip.Rcv++
	t.capture(b)
	dropped := true
	switch {
	case len(b) > t.mtu:
		t.c.fwd.PTB++
	case err == errL3:
		t.c.nic.L3Unknown++
	case err == errL4:
		t.c.nic.L4Unknown++
	case err == errFrag:
		t.c.ip.InvalidFrag++
	case err != nil:
		t.c.nic.Invalid++
		t.c.ip.InvalidPkt++
	case l.engine&p.family() == 0:
		t.c.fwd.NoRoute++
	default:
		dropped = false
		t.count(p, true)
	}
	if dropped {
		t.c.fwd.Drops++
		t.c.nic.Drops++
	}
	dns := !dropped && t.isDNS(p)
	t.mu.Unlock()
	switch {
	case dns:
		go t.answer(l, p)
	case !dropped:
		t.admit(p)
	}
}

// count counts p, received from the app or sent to it. Callers hold t.mu.
func (t *tunnel) count(p *packet, rcv bool) {
	inc := func(r, s *int64) {
		if rcv {
			*r++
		} else {
			*s++
		}
	}
	switch p.proto {
	case ProtoTypeTCP:
		inc(&t.c.tcp.Rcv, &t.c.tcp.Snd)
	case ProtoTypeUDP:
		inc(&t.c.udp.Rcv, &t.c.udp.Snd)
	case ProtoTypeICMP:
		if p.v == 4 {
			inc(&t.c.icmp.Rcv4, &t.c.icmp.Snd4)
		} else {
			inc(&t.c.icmp.Rcv6, &t.c.icmp.Snd6)
		}
	}
}

// drop counts a packet of a blocked flow. Callers hold t.mu.
func (t *tunnel) drop(p *packet) {
	t.c.fwd.Drops++
	switch {
	case p.proto == ProtoTypeTCP:
		t.c.tcp.Drops++
	case p.proto == ProtoTypeUDP:
		t.c.udp.Drops++
	case p.v == 4:
		t.c.icmp.Drops4++
	default:
		t.c.icmp.Drops6++
	}
}

// isDNS tells whether p is a query to the DNS inside the tunnel. Callers hold t.mu.
func (t *tunnel) isDNS(p *packet) bool {
	if p.proto != ProtoTypeUDP {
		return false
	}
	switch core.Conf().DNSMode {
	case settings.DNSModeIP:
		return t.fakedns[p.dst]
	case settings.DNSModePort:
		return p.dst.Port() == 53
	}
	return false
}

// answer sends the resolver's answer to query p back to the app.
func (t *tunnel) answer(l *link, p *packet) {
	ans := t.resolver.Serve(p.payload)
	if ans == nil {
		return
	}
	b, err := udpReply(p, ans)
	if err != nil {
		core.Logf(core.LogE, "tunnel: dns reply: %v", err)
		return
	}
	t.mu.Lock()
	t.count(p, false)
	t.mu.Unlock()
	t.write(l, b)
}

func hasBlock(pidcsv string) bool {
	for _, pid := range core.CSV(pidcsv) {
		if pid == "Block" {
			return true
		}
	}
	return false
}

// admit asks the app about the flow of p, when it is new, and counts p in it.
func (t *tunnel) admit(p *packet) {
	k := p.key()
	t.mu.Lock()
	f := t.flows[k]
	if f != nil {
		if f.blocked {
			t.drop(p)
		} else {
			f.tx += int64(len(p.payload))
		}
		t.mu.Unlock()
		return
	}
	t.mu.Unlock()

	uid := UNKNOWN_UID_STR
	pm := t.bridge.Preflow(-1, -1, "", uid)
	if pm != nil && pm.UID != "" {
		uid = pm.UID
	}
	mode := core.Conf().BlockMode
	var mark *Mark
	if mode != settings.BlockModeNone && (pm == nil || !pm.IsUidSelf) {
		mark = t.bridge.Flow(-1, -1, "", uid, p.src.String(), p.dst.String(), p.dst.Addr().String(), "", false)
	}
	f = &flow{p: p, mark: mark, start: time.Now(), tx: int64(len(p.payload))}
	f.blocked = mode == settings.BlockModeSink || (mark != nil && hasBlock(mark.PIDCSV))
	if !f.blocked {
		if f.mark == nil {
			f.mark = &Mark{UID: uid}
		}
		if f.mark.CID == "" {
			f.mark.CID = core.NewID(8)
		}
	}
	t.mu.Lock()
	t.flows[k] = f
	if f.blocked {
		t.drop(p)
	} else if p.proto == ProtoTypeTCP {
		t.c.tcp.Active++
	}
	t.mu.Unlock()
	if f.blocked {
		core.Logf(core.LogD, "flow: blocked %s", k)
		return
	}
	core.Logf(core.LogD, "flow: admitted %s as %s", k, f.mark.CID)
	t.bridge.Flowing(f.mark)
}

// CloseConns ends the admitted flows of the CIDs given ("" for all), and returns their CIDs;
// blocked flows of those CIDs are forgotten, so that the app is asked anew.
func (t *tunnel) CloseConns(cidcsv string) string {
	return t.endFlows(cidcsv, "closed")
}

func (t *tunnel) endFlows(cidcsv, why string) string {
	want := map[string]bool{}
	for _, c := range core.CSV(cidcsv) {
		want[c] = true
	}
	var ended []*flow
	t.mu.Lock()
	for k, f := range t.flows {
		if len(want) > 0 && (f.mark == nil || !want[f.mark.CID]) {
			continue
		}
		delete(t.flows, k)
		if !f.blocked {
			ended = append(ended, f)
		}
	}
	t.mu.Unlock()
	cids := make([]string, len(ended))
	for i, f := range ended {
		cids[i] = f.mark.CID
		pid := ""
		if pids := core.CSV(f.mark.PIDCSV); len(pids) > 0 {
			pid = pids[0]
		}
		t.bridge.Postflow(&FlowSummary{Proto: f.p.proto, ID: f.mark.CID, PID: pid, UID: f.mark.UID,
			Source: f.p.src.String(), Target: f.p.dst.String(), Tx: f.tx, Rx: f.rx,
			Duration: time.Since(f.start).Milliseconds(), Msg: why})
	}
	return strings.Join(cids, ",")
}

func (t *tunnel) Disconnect() {
	t.mu.Lock()
	was := t.connected
	t.connected = false
	t.mu.Unlock()
	if !was {
		return
	}
	t.unlinkFlows("disconnect", true)
	t.services.Stop()
	t.proxies.Stop()
	t.resolver.Stop()
	t.SetPcap("")
	core.Logf(core.LogI, "tunnel: disconnected")
}

// Enabled tells whether it reads an fd.
func (t *tunnel) Enabled() bool {
	t.mu.Lock()
	defer t.mu.Unlock()
	return t.l != nil
}

func (t *tunnel) IsConnected() bool {
	t.mu.Lock()
	defer t.mu.Unlock()
	return t.connected
}

func (t *tunnel) GetProxies() (backend.Proxies, error) {
	if !t.IsConnected() {
		return nil, errDisconnected
	}
	return t.proxies, nil
}

func (t *tunnel) GetResolver() (backend.DNSResolver, error) {
	if !t.IsConnected() {
		return nil, errDisconnected
	}
	return t.resolver, nil
}

func (t *tunnel) GetServices() (backend.Services, error) {
	if !t.IsConnected() {
		return nil, errDisconnected
	}
	return t.services, nil
}

func (t *tunnel) MTU() int32 {
	t.mu.Lock()
	defer t.mu.Unlock()
	return int32(t.mtu)
}

// SetLinkMtu sets the MTU, between 576 and 65535.
func (t *tunnel) SetLinkMtu(mtu int) bool {
	if mtu < 576 || mtu > 65535 {
		return false
	}
	t.mu.Lock()
	defer t.mu.Unlock()
	t.mtu = mtu
	return true
}

func (t *tunnel) relink(fd, callback, bwbps, m int, end bool) error {
	if !t.IsConnected() {
		return errDisconnected
	}
	l, err := openLink(fd, callback, bwbps)
	if err != nil {
		return err
	}
	if end {
		t.unlinkFlows("restart", true)
	}
	t.attach(l, m)
	return nil
}

// Restart ends the flows and reads fd with engine callback and MTU m.
func (t *tunnel) Restart(fd, callback, bwbps, m int) error {
	return t.relink(fd, callback, bwbps, m, true)
}

// SetLinkAndRoutes reads fd with engine callback and MTU m; the flows go on.
func (t *tunnel) SetLinkAndRoutes(fd, callback, m int) error {
	return t.relink(fd, callback, 0, m, false)
}

func (t *tunnel) SetLinkAndRoutes2(fd, callback, bwbps, m int) error {
	return t.relink(fd, callback, bwbps, m, false)
}

// Unlink stops reading the fd; the flows end.
func (t *tunnel) Unlink() error {
	if !t.IsConnected() {
		return errDisconnected
	}
	t.unlinkFlows("unlink", true)
	return nil
}

// SetPcap writes each packet read or written to file, a pcap of raw IP; "" stops.
func (t *tunnel) SetPcap(file string) error {
	var f *os.File
	var w *pcapgo.Writer
	if file != "" {
		var err error
		if f, err = os.Create(file); err != nil {
			return err
		}
		w = pcapgo.NewWriter(f)
		if err = w.WriteFileHeader(65535, layers.LinkTypeRaw); err != nil {
			f.Close()
			return err
		}
	}
	t.mu.Lock()
	defer t.mu.Unlock()
	if t.c.pcapFile != nil {
		t.c.pcapFile.Close()
	}
	t.c.pcapFile, t.c.pcap, t.c.pcapPath = f, w, file
	return nil
}

// Stat returns what the tunnel saw.
func (t *tunnel) Stat() (*backend.NetStat, error) {
	info := rdnsInfo()
	t.resolver.Info(info)
	t.proxies.Info(info)
	t.mu.Lock()
	defer t.mu.Unlock()
	c := t.c
	engine, up, fd := 0, t.l != nil, -1
	if t.l != nil {
		engine, fd = t.l.engine, t.l.fd
	}
	open := map[string]int{}
	for _, f := range t.flows {
		if !f.blocked {
			open[f.p.proto]++
		}
	}
	c.nic.Rx, c.nic.Tx = strconv.FormatInt(c.rx, 10), strconv.FormatInt(c.tx, 10)
	pcap := "none"
	if c.pcapPath != "" {
		pcap = "file:" + c.pcapPath
	}
	tun := &backend.TUNStat{Open: t.connected, Up: up, Mtu: int32(t.mtu), Sid: settings.NICID,
		EpStats: fmt.Sprintf("rx:%d tx:%d since:%s", c.nic.RxPkts, c.nic.TxPkts, c.lastLinked.Format(time.RFC3339)), PcapMode: pcap}
	nicinfo := &backend.NICInfo{Name: "fd" + strconv.Itoa(fd), Addrs: t.fakednsCSV, Mtu: int32(t.mtu), Up: up, Running: up,
		Forwarding4: engine&settings.Ns4 != 0, Forwarding6: engine&settings.Ns6 != 0}
	info.Open, info.Dialer4, info.Dialer6 = t.connected, nicinfo.Forwarding4, nicinfo.Forwarding6
	info.LinkMTU = strconv.Itoa(t.mtu)
	info.OpenConnsTCP, info.OpenConnsUDP = strconv.Itoa(open[ProtoTypeTCP]), strconv.Itoa(open[ProtoTypeUDP])
	info.OpenConnsICMP = strconv.Itoa(open[ProtoTypeICMP])
	return backend.NetStatOf(&c.fwd, &c.icmp, &c.ip, &c.nic, nicinfo, info, &c.tcp, tun, &c.udp), nil
}
