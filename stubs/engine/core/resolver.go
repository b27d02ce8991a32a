// Engine stand-in (see README): a tunnel's resolver and its transport groups.

package core

import (
	"fmt"
	"math/rand"
	"sort"
	"strings"
	"sync"
	"time"

	"golang.org/x/net/dns/dnsmessage"

	"engine/backend"
)

// Well-known transport ids.
const (
	Default = "Default"
	System  = "System"
)

// DNSListener hears of transports and queries (intra.DNSListener is one).
type DNSListener interface {
	OnDNSAdded(id string)
	OnDNSRemoved(id string)
	OnDNSStopped()
	OnPrequery(id, domain, typ string, requestId int) *backend.DomainOpts
	OnQuery(id, domain, typ string, requestId int) *backend.DNSOpts
	OnResponse(summary *backend.DNSSummary)
	OnUpstreamAnswer(url string, summary *backend.DNSSummary, qopts *backend.DNSOpts, blocklistNames string) *backend.DNSOpts
}

// set is a list of transports by id, in the order they were added.
type set struct {
	registry[backend.DNSTransport]
}

func (s *set) Get(id string) (backend.DNSTransport, error) {
	if t, ok := s.get(id); ok {
		return t, nil
	}
	return nil, fmt.Errorf("dns: no transport %q", id)
}

func (s *set) Remove(id string) bool {
	_, ok := s.remove(id)
	return ok
}

func (s *set) LiveTransports() string {
	return strings.Join(s.ids(), ",")
}

// GetIPs is the addresses that transport id dials.
func (s *set) GetIPs(id string) string {
	if t, err := s.Get(id); err == nil {
		return t.GetAddr()
	}
	return ""
}

// Refresh forgets the last status of each transport, and returns their ids.
func (s *set) Refresh() (string, error) {
	for _, t := range s.list() {
		if r, ok := t.(interface{ Reset() }); ok {
			r.Reset()
		}
	}
	return s.LiveTransports(), nil
}

// Group is a transport made of transports, tried in the order that the plus strategy sets.
type Group struct {
	set
	id string
}

func (g *Group) Add(t backend.DNSTransport) bool {
	if t == nil {
		return false
	}
	g.put(t.ID(), t)
	return true
}

func (g *Group) ID() string              { return g.id }
func (g *Group) Type() string            { return Plus }
func (g *Group) GetAddr() string         { return g.LiveTransports() }
func (g *Group) GetRelay() backend.Proxy { return nil }

// Status is Complete when a member's is, else the first member's.
func (g *Group) Status() int32 {
	st := Start
	for i, t := range g.list() {
		if s := t.Status(); s == Complete || i == 0 {
			st = s
		}
		if st == Complete {
			break
		}
	}
	return st
}

// P50 is the least median of the members.
func (g *Group) P50() int {
	min := 0
	for i, t := range g.list() {
		if p := t.P50(); i == 0 || p < min {
			min = p
		}
	}
	return min
}

// Ordered lists the members in the plus order in force.
func (g *Group) Ordered() []backend.DNSTransport {
	ts := g.list()
	switch Conf().PlusOrder {
	case 1: // PlusOrderRandom
		rand.Shuffle(len(ts), func(i, j int) { ts[i], ts[j] = ts[j], ts[i] })
	case 2: // PlusOrderFastest
		sort.SliceStable(ts, func(i, j int) bool { return ts[i].P50() < ts[j].P50() })
	case 3: // PlusOrderRobust: those that answered last, first
		sort.SliceStable(ts, func(i, j int) bool { return ts[i].Status() == Complete && ts[j].Status() != Complete })
	}
	return ts
}

// Query asks each member in order, until one answers.
func (g *Group) Query(q []byte, timeout time.Duration) ([]byte, error) {
	err := fmt.Errorf("%s: no transports", g.id)
	for _, t := range g.Ordered() {
		if qr, ok := t.(Querier); ok {
			var ans []byte
			if ans, err = qr.Query(q, timeout); err == nil {
				return ans, nil
			}
		}
	}
	return nil, err
}

// Resolver is a tunnel's DNS: its transports, groups and blocklist stamps.
type Resolver struct {
	set
	l       DNSListener
	ctl     backend.Controller
	mu      sync.Mutex
	local   *RDNS
	remote  *RDNS
	tloc    bool
	trem    bool
	stopped bool
	dflt    string
}

// NewResolver makes a resolver whose default transport is dflt.
func NewResolver(l DNSListener, ctl backend.Controller, dflt backend.DNSTransport) *Resolver {
	r := &Resolver{l: l, ctl: ctl}
	r.SetDefault(dflt)
	return r
}

// SetDefault adds t as the default transport.
func (r *Resolver) SetDefault(t backend.DNSTransport) bool {
	if !r.Add(t) {
		return false
	}
	r.mu.Lock()
	defer r.mu.Unlock()
	r.dflt = t.ID()
	return true
}

func (r *Resolver) defaultID() string {
	r.mu.Lock()
	defer r.mu.Unlock()
	return r.dflt
}

// Info fills the DNS part of info.
func (r *Resolver) Info(info *backend.RDNSInfo) {
	info.DNS = r.LiveTransports()
	info.DNSDefault = r.GetIPs(r.defaultID())
	info.DNSSystem = r.GetIPs(System)
}

// Add adds t (in place of one of the same id) and tells the listener.
func (r *Resolver) Add(t backend.DNSTransport) bool {
	if t == nil {
		return false
	}
	if tr, ok := t.(*Transport); ok {
		tr.SetController(r.ctl)
	}
	r.put(t.ID(), t)
	r.l.OnDNSAdded(t.ID())
	return true
}

func (r *Resolver) Remove(id string) bool {
	if !r.set.Remove(id) {
		return false
	}
	r.l.OnDNSRemoved(id)
	return true
}

// GetMult returns the group of transports id, made empty when there is none.
func (r *Resolver) GetMult(id string) (backend.DNSTransportMult, error) {
	if t, err := r.Get(id); err == nil {
		if g, ok := t.(*Group); ok {
			return g, nil
		}
		return nil, fmt.Errorf("dns: %s is not a group", id)
	}
	g := &Group{id: id}
	r.Add(g)
	return g, nil
}

// Status is that of the default transport.
func (r *Resolver) Status() int32 {
	if t, err := r.Get(r.defaultID()); err == nil {
		return t.Status()
	}
	return Start
}

// Stop tells the listener that the resolver is done.
func (r *Resolver) Stop() {
	r.mu.Lock()
	was := r.stopped
	r.stopped = true
	r.mu.Unlock()
	if !was {
		r.l.OnDNSStopped()
	}
}

func (r *Resolver) Translate(loc, rem bool) {
	r.mu.Lock()
	defer r.mu.Unlock()
	r.tloc, r.trem = loc, rem
}

func qtypeName(t dnsmessage.Type) string {
	return strings.TrimPrefix(t.String(), "Type")
}

// Serve answers the DNS query q from inside the tunnel: the app is asked before the query and
// about its transports, the query goes to them, and the app hears the answer.
func (r *Resolver) Serve(q []byte) []byte {
	start := time.Now()
	dflt := r.defaultID()
	s := &backend.DNSSummary{Start: start.UnixMilli(), ID: dflt}
	var p dnsmessage.Parser
	h, err := p.Start(q)
	var qn dnsmessage.Question
	if err == nil {
		qn, err = p.Question()
	}
	if err != nil {
		s.Status, s.Msg = BadQuery, "dns: bad query: "+err.Error()
		r.l.OnResponse(s)
		return nil
	}
	s.QName, s.QType = qn.Name.String(), int64(qn.Type)
	typ := qtypeName(qn.Type)
	if do := r.l.OnPrequery(dflt, s.QName, typ, int(h.ID)); do != nil {
		s.UID, s.FID = do.UID, do.FID
	}
	opts := r.l.OnQuery(dflt, s.QName, typ, int(h.ID))
	ids := []string{}
	if opts != nil {
		ids = append(CSV(opts.TIDCSV), CSV(opts.TIDSECCSV)...)
	}
	if len(ids) == 0 || Conf().DefaultDNSAsFallback {
		ids = append(ids, dflt)
	}
	var ans []byte
	var t backend.DNSTransport
	for _, id := range ids {
		s.ID = id
		if t, err = r.Get(id); err != nil {
			continue
		}
		s.ID, s.Type, s.Server = t.ID(), t.Type(), t.GetAddr()
		if relay := t.GetRelay(); relay != nil {
			s.PID = relay.ID()
		}
		qr, ok := t.(Querier)
		if !ok {
			err = fmt.Errorf("dns: %s cannot be queried", id)
			continue
		}
		if ans, err = qr.Query(q, 5*time.Second); err == nil {
			break
		}
	}
	s.Latency = float64(time.Since(start).Microseconds()) / 1000
	if err == nil {
		var a *Answer
		if a, err = ParseAnswer(ans); err == nil {
			s.Status, s.RCode, s.RData, s.RTtl = Complete, int64(a.RCode), strings.Join(a.RData, ","), int64(a.TTL)
			r.l.OnUpstreamAnswer(s.Server, s, opts, "")
		}
	}
	if err != nil {
		if s.Status = SendFailed; t != nil && t.Status() != Complete && t.Status() != Start {
			s.Status = t.Status()
		}
		s.Msg, s.RCode = err.Error(), int64(dnsmessage.RCodeServerFailure)
		ans = servfail(h, qn)
	}
	r.l.OnResponse(s)
	return ans
}

// servfail answers the query of header h and question qn with SERVFAIL.
func servfail(h dnsmessage.Header, qn dnsmessage.Question) []byte {
	b := dnsmessage.NewBuilder(nil, dnsmessage.Header{ID: h.ID, Response: true, OpCode: h.OpCode,
		RecursionDesired: h.RecursionDesired, RecursionAvailable: true, RCode: dnsmessage.RCodeServerFailure})
	b.StartQuestions()
	b.Question(qn)
	a, _ := b.Finish()
	return a
}
