// Engine stand-in (see README): services, which listen and ask the app but serve no protocol.

package core

import (
	"errors"
	"fmt"
	"io"
	"net"
	"strings"
	"sync"
	"time"

	"engine/backend"
)

// ServerListener routes and hears of connections to services (intra.ServerListener is one).
type ServerListener interface {
	OnSvcComplete(summary *backend.ServerSummary)
	SvcRoute(id, domain, typ, realips, blocklistnames string) *backend.Tab
}

// Services are a tunnel's servers. Each listens on TCP and asks the app about each connection;
// it serves no protocol, so it reads a connection until the client closes it.
type Services struct {
	l       ServerListener
	ctl     backend.Controller
	proxies *Proxies

	registry[*Server]
	mu      sync.Mutex
	stopped bool
}

func NewServices(l ServerListener, ctl backend.Controller, proxies *Proxies) *Services {
	return &Services{l: l, ctl: ctl, proxies: proxies}
}

// Server is one service, listening on addr.
type Server struct {
	id, addr string
	all      *Services

	mu     sync.Mutex
	ln     net.Listener
	hop    backend.Proxy
	status int32
}

// SvcType is the type of every server of the stand-in.
const SvcType = "tcp"

// AddServer starts a server sid on addr, in place of one of the same id.
func (s *Services) AddServer(sid, addr string) (backend.Server, error) {
	s.mu.Lock()
	stopped := s.stopped
	s.mu.Unlock()
	if stopped {
		return nil, errors.New("svc: services are stopped")
	}
	if old, ok := s.get(sid); ok {
		old.Stop()
	}
	sv := &Server{id: sid, addr: addr, all: s}
	if err := sv.Start(); err != nil {
		return nil, err
	}
	s.put(sid, sv)
	return sv, nil
}

func (s *Services) server(sid string) (*Server, error) {
	if sv, ok := s.get(sid); ok {
		return sv, nil
	}
	return nil, fmt.Errorf("svc: no server %q", sid)
}

func (s *Services) GetServer(sid string) (backend.Server, error) {
	sv, err := s.server(sid)
	if err != nil {
		return nil, err
	}
	return sv, nil
}

func (s *Services) RemoveServer(sid string) bool {
	sv, ok := s.remove(sid)
	if ok {
		sv.Stop()
	}
	return ok
}

func (s *Services) RemoveAll() {
	for _, sv := range s.list() {
		s.RemoveServer(sv.id)
	}
}

// Bridge makes server sid hop through proxy pid.
func (s *Services) Bridge(sid, pid string) error {
	sv, err := s.server(sid)
	if err != nil {
		return err
	}
	p, err := s.proxies.GetProxy(pid)
	if err != nil {
		return err
	}
	return sv.Hop(p)
}

// RefreshServers restarts each server, and returns the ids of those that listen again.
func (s *Services) RefreshServers() string {
	var ok []string
	for _, sv := range s.list() {
		if sv.Refresh() == nil {
			ok = append(ok, sv.id)
		}
	}
	return strings.Join(ok, ",")
}

// Stop removes every server; later ones are refused.
func (s *Services) Stop() {
	s.RemoveAll()
	s.mu.Lock()
	defer s.mu.Unlock()
	s.stopped = true
}

func (sv *Server) ID() string   { return sv.id }
func (sv *Server) Type() string { return SvcType }

// GetAddr is the address it listens on, once it does.
func (sv *Server) GetAddr() string {
	sv.mu.Lock()
	defer sv.mu.Unlock()
	if sv.ln != nil {
		return sv.ln.Addr().String()
	}
	return sv.addr
}

func (sv *Server) Status() int32 {
	sv.mu.Lock()
	defer sv.mu.Unlock()
	return sv.status
}

// Start listens, unless it does already.
func (sv *Server) Start() error {
	sv.mu.Lock()
	defer sv.mu.Unlock()
	if sv.ln != nil {
		return nil
	}
	ln, err := Listen("svc:"+sv.id, sv.all.ctl, sv.addr)
	if err != nil {
		sv.status = SendFailed
		return err
	}
	sv.ln, sv.status = ln, Complete
	go sv.serve(ln)
	return nil
}

// Stop stops listening.
func (sv *Server) Stop() error {
	sv.mu.Lock()
	defer sv.mu.Unlock()
	sv.status = Stopped
	if sv.ln == nil {
		return nil
	}
	err := sv.ln.Close()
	sv.ln = nil
	return err
}

func (sv *Server) Refresh() error {
	sv.Stop()
	return sv.Start()
}

// Hop makes the server's connections go on through p; nil for none.
func (sv *Server) Hop(p backend.Proxy) error {
	sv.mu.Lock()
	defer sv.mu.Unlock()
	sv.hop = p
	return nil
}

func (sv *Server) serve(ln net.Listener) {
	for {
		c, err := ln.Accept()
		if err != nil {
			return
		}
		go sv.handle(c)
	}
}

// handle asks the app for the connection's Tab: a Block closes it, else it is read until the
// client closes it. Either way the app hears of it.
func (sv *Server) handle(c net.Conn) {
	start := time.Now()
	defer c.Close()
	sv.mu.Lock()
	sum := &backend.ServerSummary{SID: sv.id, Type: SvcType}
	if sv.hop != nil {
		sum.PID = sv.hop.ID()
	}
	sv.mu.Unlock()
	remote, _, _ := net.SplitHostPort(c.RemoteAddr().String())
	tab := sv.all.l.SvcRoute(sv.id, "", SvcType, remote, "")
	if tab != nil {
		sum.CID = tab.CID
	}
	if tab == nil || tab.Block {
		sum.Msg = "blocked"
	} else {
		n, err := io.Copy(io.Discard, c)
		if sum.Rx, sum.Msg = n, "closed by client"; err != nil {
			sum.Msg = err.Error()
		}
	}
	sum.Duration = time.Since(start).Milliseconds()
	sv.all.l.OnSvcComplete(sum)
}
