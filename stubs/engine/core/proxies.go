// Engine stand-in (see README): proxies, which the stand-in keeps and pings but sends nothing through.

package core

import (
	"context"
	"errors"
	"fmt"
	"net"
	"net/netip"
	"net/url"
	"strings"
	"sync"
	"time"

	"engine/backend"
)

// Proxy statuses beside those of transports.
const (
	Paused  int32 = 8
	Stopped int32 = 9
)

// ProxyListener hears of proxies (intra.ProxyListener is one).
type ProxyListener interface {
	OnProxiesStopped()
	OnProxyAdded(id, ip string)
	OnProxyRemoved(id, ip string)
	OnProxyStopped(id, ip string)
	OnProxyUpdated(id, ip string)
}

// Proxies are a tunnel's proxies. The stand-in keeps them and reaches their endpoints, but
// carries no traffic through them.
type Proxies struct {
	l   ProxyListener
	ctl backend.Controller

	registry[*Proxy]
	mu      sync.Mutex
	stopped bool
	since   time.Time
}

func NewProxies(l ProxyListener, ctl backend.Controller) *Proxies {
	return &Proxies{l: l, ctl: ctl, since: time.Now()}
}

// Proxy is one proxy: its endpoint, its state, and the proxy it hops through.
type Proxy struct {
	id, typ, addr string
	u             *url.URL
	all           *Proxies
	since         time.Time

	mu     sync.Mutex
	ctl    backend.Controller
	hop    *Proxy
	status int32
	lastOK time.Time
	err    string
}

// AddProxy adds a proxy for url, scheme://[user:pass@]host:port; its type is the scheme.
func (ps *Proxies) AddProxy(id, rawurl string) (backend.Proxy, error) {
	u, err := url.Parse(rawurl)
	if err != nil || u.Scheme == "" || u.Hostname() == "" || u.Port() == "" || id == "" {
		return nil, fmt.Errorf("proxy: bad url %q for %q", rawurl, id)
	}
	p := &Proxy{id: id, typ: u.Scheme, addr: u.Host, u: u, all: ps, since: time.Now(), ctl: ps.ctl}
	ps.mu.Lock()
	stopped := ps.stopped
	ps.mu.Unlock()
	if stopped {
		return nil, errors.New("proxy: proxies are stopped")
	}
	if old, had := ps.get(id); had {
		old.Stop()
	}
	ps.put(id, p)
	ps.l.OnProxyAdded(id, p.addr)
	return p, nil
}

func (ps *Proxies) proxy(id string) (*Proxy, error) {
	if p, ok := ps.get(id); ok {
		return p, nil
	}
	return nil, fmt.Errorf("proxy: no proxy %q", id)
}

func (ps *Proxies) GetProxy(id string) (backend.Proxy, error) {
	p, err := ps.proxy(id)
	if err != nil {
		return nil, err
	}
	return p, nil
}

func (ps *Proxies) HasProxy(id string) bool {
	_, err := ps.proxy(id)
	return err == nil
}

// RemoveProxy stops proxy id and forgets it, and the hops through it.
func (ps *Proxies) RemoveProxy(id string) bool {
	p, ok := ps.remove(id)
	if !ok {
		return false
	}
	for _, q := range ps.list() {
		q.mu.Lock()
		if q.hop == p {
			q.hop = nil
		}
		q.mu.Unlock()
	}
	p.setStatus(Stopped, "removed")
	ps.l.OnProxyRemoved(id, p.addr)
	return true
}

// RefreshProxies refreshes each proxy, and returns the ids of those that refreshed.
func (ps *Proxies) RefreshProxies() string {
	var ok []string
	for _, p := range ps.list() {
		if p.Refresh() == nil {
			ok = append(ok, p.id)
		}
	}
	return strings.Join(ok, ",")
}

// TestHop tells why a cannot reach its endpoint through b; "" when it can.
func (ps *Proxies) TestHop(a, b string) string {
	pa, err := ps.proxy(a)
	if err != nil {
		return err.Error()
	}
	pb, err := ps.proxy(b)
	if err != nil {
		return err.Error()
	}
	for h := pb; h != nil; h = h.via() {
		if h == pa {
			return fmt.Sprintf("proxy: %s already reaches %s", b, a)
		}
	}
	if pb.Status() == Stopped || pb.Status() == Paused {
		return fmt.Sprintf("proxy: %s is not running", b)
	}
	return ""
}

// Hop makes a reach its endpoint through b.
func (ps *Proxies) Hop(a, b string) error {
	if why := ps.TestHop(a, b); why != "" {
		return errors.New(why)
	}
	pa, _ := ps.proxy(a)
	pb, _ := ps.proxy(b)
	pa.mu.Lock()
	pa.hop = pb
	pa.mu.Unlock()
	ps.l.OnProxyUpdated(a, pa.addr)
	return nil
}

// Underlay hands the sockets of proxy id to ctl.
func (ps *Proxies) Underlay(id string, ctl backend.Controller) backend.Proxy {
	p, err := ps.proxy(id)
	if err != nil {
		return nil
	}
	p.mu.Lock()
	p.ctl = ctl
	p.mu.Unlock()
	return p
}

// Router routes over all proxies.
func (ps *Proxies) Router() backend.Router {
	return &Router{id: "proxies", members: ps.list, ctl: ps.ctl, since: ps.since}
}

func (ps *Proxies) Rpn() backend.Rpn {
	return rpn{}
}

// Stop stops every proxy, and tells the listener.
func (ps *Proxies) Stop() {
	ps.mu.Lock()
	was := ps.stopped
	ps.stopped = true
	ps.mu.Unlock()
	if was {
		return
	}
	for _, p := range ps.list() {
		p.Stop()
	}
	ps.l.OnProxiesStopped()
}

func (p *Proxy) ID() string      { return p.id }
func (p *Proxy) Type() string    { return p.typ }
func (p *Proxy) GetAddr() string { return p.addr }

// DNS is the proxy's DNS servers: the dns parameter of its URL.
func (p *Proxy) DNS() string {
	return p.u.Query().Get("dns")
}

func (p *Proxy) Status() int32 {
	p.mu.Lock()
	defer p.mu.Unlock()
	return p.status
}

func (p *Proxy) setStatus(s int32, why string) {
	p.mu.Lock()
	defer p.mu.Unlock()
	p.status, p.err = s, why
	if s == Complete {
		p.lastOK = time.Now()
	}
}

func (p *Proxy) via() *Proxy {
	p.mu.Lock()
	defer p.mu.Unlock()
	return p.hop
}

// Pause pauses a running proxy.
func (p *Proxy) Pause() bool {
	if s := p.Status(); s == Paused || s == Stopped {
		return false
	}
	p.setStatus(Paused, "paused")
	p.all.l.OnProxyUpdated(p.id, p.addr)
	return true
}

// Resume resumes a paused proxy.
func (p *Proxy) Resume() bool {
	if p.Status() != Paused {
		return false
	}
	p.setStatus(Start, "")
	p.all.l.OnProxyUpdated(p.id, p.addr)
	return true
}

// Ping tells whether the proxy's endpoint takes a TCP connection.
func (p *Proxy) Ping() bool {
	if s := p.Status(); s == Paused || s == Stopped {
		return false
	}
	p.mu.Lock()
	ctl := p.ctl
	p.mu.Unlock()
	ctx, cancel := context.WithTimeout(context.Background(), 5*time.Second)
	defer cancel()
	c, err := Dial(ctx, "proxy:"+p.id, ctl, "tcp", p.addr)
	if err != nil {
		p.setStatus(SendFailed, err.Error())
		return false
	}
	c.Close()
	p.setStatus(Complete, "")
	return true
}

// Refresh reaches the endpoint again; an error when it cannot.
func (p *Proxy) Refresh() error {
	if !p.Ping() {
		p.mu.Lock()
		defer p.mu.Unlock()
		return fmt.Errorf("proxy: %s: %s", p.id, p.err)
	}
	return nil
}

// Stop stops the proxy, and tells the listener.
func (p *Proxy) Stop() error {
	if p.Status() == Stopped {
		return fmt.Errorf("proxy: %s is stopped", p.id)
	}
	p.setStatus(Stopped, "stopped")
	p.all.l.OnProxyStopped(p.id, p.addr)
	return nil
}

// Router routes over this proxy alone.
func (p *Proxy) Router() backend.Router {
	return &Router{id: p.id, members: func() []*Proxy { return []*Proxy{p} }, since: p.since, hop: p.via}
}

// Client tells the proxy's exit addresses: those of its endpoint.
func (p *Proxy) Client() backend.Client {
	return client{p}
}

type client struct{ p *Proxy }

func (c client) meta(is4 bool) (*backend.IPMetadata, error) {
	ap, err := netip.ParseAddrPort(c.p.addr)
	if err != nil || ap.Addr().Unmap().Is4() != is4 {
		return nil, fmt.Errorf("proxy: %s has no IPv%s endpoint", c.p.id, map[bool]string{true: "4", false: "6"}[is4])
	}
	u := *c.p.u
	u.User = nil
	return &backend.IPMetadata{ID: c.p.id, IP: ap.Addr().Unmap().String(), Addr: c.p.addr, ProviderURL: u.String()}, nil
}

func (c client) IP4() (*backend.IPMetadata, error) { return c.meta(true) }
func (c client) IP6() (*backend.IPMetadata, error) { return c.meta(false) }

// hostFamilies tells whether the host has a non-loopback address of each family.
func hostFamilies() (has4, has6 bool) {
	addrs, _ := net.InterfaceAddrs()
	for _, a := range addrs {
		if n, ok := a.(*net.IPNet); ok && !n.IP.IsLoopback() {
			if n.IP.To4() != nil {
				has4 = true
			} else {
				has6 = true
			}
		}
	}
	return
}

// Info fills the proxies part of info.
func (ps *Proxies) Info(info *backend.RDNSInfo) {
	var ids, st []string
	var lastOK time.Time
	for _, p := range ps.list() {
		if ap, err := netip.ParseAddrPort(p.addr); err == nil {
			info.ProxiesHas4 = info.ProxiesHas4 || ap.Addr().Unmap().Is4()
			info.ProxiesHas6 = info.ProxiesHas6 || !ap.Addr().Unmap().Is4()
		}
		p.mu.Lock()
		ids, st = append(ids, p.id), append(st, fmt.Sprintf("%s:%d", p.id, p.status))
		if p.lastOK.After(lastOK) {
			lastOK = p.lastOK
		}
		p.mu.Unlock()
	}
	info.Proxies, info.ProxyStatus = strings.Join(ids, ","), strings.Join(st, ",")
	info.ProxySince = ps.since.Format(time.RFC3339)
	if !lastOK.IsZero() {
		info.ProxyLastOK = lastOK.Format(time.RFC3339)
	}
}
