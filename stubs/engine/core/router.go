// Engine stand-in (see README): routers over proxies or the host network.

package core

import (
	"context"
	"errors"
	"net"
	"net/netip"
	"strings"
	"sync"
	"time"

	"engine/backend"
)

// Router routes over proxies, or, with no members, over the host network.
type Router struct {
	id      string
	members func() []*Proxy // nil: the host network
	hop     func() *Proxy
	ctl     backend.Controller
	since   time.Time

	mu     sync.Mutex
	lastOK time.Time
	err    string
}

// HostRouter routes over the host network, its sockets protected through ctl.
func HostRouter(ctl backend.Controller) *Router {
	return &Router{id: "host", ctl: ctl, since: time.Now()}
}

func (r *Router) proxies() []*Proxy {
	if r.members == nil {
		return nil
	}
	return r.members()
}

// Contains tells whether proxy id of this router routes addrport; the host routes them all.
func (r *Router) Contains(id, addrport string) bool {
	if _, err := netip.ParseAddrPort(addrport); err != nil {
		return false
	}
	if r.members == nil {
		return id == r.id
	}
	for _, p := range r.proxies() {
		if p.id == id && p.Status() != Stopped {
			return true
		}
	}
	return false
}

func (r *Router) family(is4 bool) bool {
	if r.members == nil {
		has4, has6 := hostFamilies()
		return map[bool]bool{true: has4, false: has6}[is4]
	}
	for _, p := range r.proxies() {
		if ap, err := netip.ParseAddrPort(p.addr); err == nil && ap.Addr().Unmap().Is4() == is4 {
			return true
		}
	}
	return false
}

func (r *Router) IP4() bool { return r.family(true) }
func (r *Router) IP6() bool { return r.family(false) }

// MTU is the least MTU on the way: that of the host's widest interface, 1500 through a proxy.
func (r *Router) MTU() (int, error) {
	if r.members != nil {
		if len(r.proxies()) == 0 {
			return 0, errors.New("router: no proxies")
		}
		return 1500, nil
	}
	ifs, err := net.Interfaces()
	mtu := 0
	for _, i := range ifs {
		if i.Flags&net.FlagUp != 0 && i.Flags&net.FlagLoopback == 0 && i.MTU > mtu {
			mtu = i.MTU
		}
	}
	if mtu == 0 {
		return 0, errors.New("router: no interface up")
	}
	return mtu, err
}

// Reaches tells whether a TCP connection to addrport opens.
func (r *Router) Reaches(addrport string) bool {
	ctl := r.ctl
	if ps := r.proxies(); len(ps) > 0 {
		ps[0].mu.Lock()
		ctl = ps[0].ctl
		ps[0].mu.Unlock()
	}
	ctx, cancel := context.WithTimeout(context.Background(), 5*time.Second)
	defer cancel()
	c, err := Dial(ctx, "router:"+r.id, ctl, "tcp", addrport)
	r.mu.Lock()
	defer r.mu.Unlock()
	if err != nil {
		r.err = err.Error()
		return false
	}
	c.Close()
	r.lastOK = time.Now()
	return true
}

// Self tells whether addrport is the endpoint of one of its proxies.
func (r *Router) Self(addrport string) bool {
	for _, p := range r.proxies() {
		if p.addr == addrport {
			return true
		}
	}
	return false
}

func (r *Router) Stat() *backend.RouterStats {
	s := &backend.RouterStats{Hdl: r.id, Since: r.since.UnixMilli(), Status: "ok"}
	var addrs []string
	lastOK := time.Time{}
	for _, p := range r.proxies() {
		p.mu.Lock()
		addrs = append(addrs, p.addr)
		if p.lastOK.After(lastOK) {
			lastOK = p.lastOK
		}
		if p.err != "" {
			s.LastErr = p.err
		}
		if p.status == Paused || p.status == Stopped {
			s.Status = map[int32]string{Paused: "paused", Stopped: "stopped"}[p.status]
		}
		p.mu.Unlock()
	}
	r.mu.Lock()
	if r.lastOK.After(lastOK) {
		lastOK = r.lastOK
	}
	if r.err != "" {
		s.LastErr = r.err
	}
	r.mu.Unlock()
	if !lastOK.IsZero() {
		s.LastOK = lastOK.UnixMilli()
	}
	s.Addrs = strings.Join(addrs, ",")
	return s
}

// Via is the proxy that this router's proxy hops through.
func (r *Router) Via() (backend.Proxy, error) {
	if r.hop != nil {
		if h := r.hop(); h != nil {
			return h, nil
		}
	}
	return nil, errors.New("router: " + r.id + " has no hop")
}
