// Engine stand-in (see README): DNS transports: plain DNS, DoH and DoT queries, and measurements.

package core

import (
	"bytes"
	"context"
	"crypto/rand"
	"crypto/tls"
	"encoding/binary"
	"encoding/hex"
	"errors"
	"fmt"
	"io"
	"net"
	"net/http"
	"net/netip"
	"net/url"
	"os"
	"sort"
	"strconv"
	"strings"
	"sync"
	"time"

	"golang.org/x/net/dns/dnsmessage"

	"engine/backend"
)

// Transport types.
const (
	DNS53    = "DNS"
	DOH      = "DoH"
	DOT      = "DoT"
	DNSCrypt = "DNSCrypt"
	ODOH     = "ODoH"
	Plus     = "Plus"
)

// Transport and query statuses.
const (
	Start int32 = iota
	Complete
	SendFailed
	NoResponse
	BadQuery
	BadResponse
	TransportError
)

// Querier is a transport that can answer a DNS query.
type Querier interface {
	backend.DNSTransport
	Query(q []byte, timeout time.Duration) ([]byte, error)
}

// Transport reaches one DNS server: plain DNS (UDP), DoH, or DoT. DNSCrypt and ODoH are kept
// with their address, but their queries fail: the stand-in does not speak those protocols.
type Transport struct {
	id, typ, orig string
	addrs         []string // DNS53: ip:port each; DoT: ip:port or host:port; DoH: the URL
	host          string   // DoT and DoH: the server's name
	boot          []string // DoH: the ip:port of its server's name
	relay         backend.Proxy

	mu     sync.Mutex
	ctl    backend.Controller
	lats   []int64
	status int32
}

// SplitHostPort splits s into host and port; a bare host gets port def.
func SplitHostPort(s string, def uint16) (string, uint16, error) {
	h, p, err := net.SplitHostPort(s)
	if err != nil {
		return strings.Trim(s, "[]"), def, nil
	}
	n, err := strconv.ParseUint(p, 10, 16)
	if err != nil {
		return "", 0, errors.New("bad port " + p)
	}
	return h, uint16(n), nil
}

// CSV splits a comma-separated list, leaving out empty items.
func CSV(s string) []string {
	var out []string
	for _, v := range strings.Split(s, ",") {
		if v = strings.TrimSpace(v); v != "" {
			out = append(out, v)
		}
	}
	return out
}

// ipPorts gives each ip:port of a CSV of IPs (with or without ports), port def when none.
func ipPorts(ips string, def uint16) ([]string, error) {
	var out []string
	for _, s := range CSV(ips) {
		h, p, err := SplitHostPort(s, def)
		if err != nil {
			return nil, err
		}
		ip, err := netip.ParseAddr(h)
		if err != nil {
			return nil, fmt.Errorf("not an IP: %s", s)
		}
		out = append(out, netip.AddrPortFrom(ip, p).String())
	}
	return out, nil
}

// NewTransport makes a transport of typ for url. ips are the IPs of url's host, where it has a
// name; relay is the proxy that would carry its queries.
func NewTransport(id, typ, rawurl, ips string, relay backend.Proxy) (*Transport, error) {
	t := &Transport{id: id, typ: typ, orig: rawurl, relay: relay}
	switch typ {
	case DNS53:
		s := strings.TrimPrefix(rawurl, "udp://")
		addrs, err := ipPorts(s, 53)
		if h, p, perr := SplitHostPort(s, 53); err != nil && perr == nil && ips != "" && !strings.Contains(h, ",") {
			addrs, err = ipPorts(ips, p) // the host is a name: ips are its IPs
		}
		if err != nil || len(addrs) == 0 {
			return nil, fmt.Errorf("dns: bad address %q: %v", rawurl, err)
		}
		t.addrs = addrs
	case DOH, ODOH:
		u, err := url.Parse(rawurl)
		if err != nil || (u.Scheme != "https" && u.Scheme != "http") || u.Host == "" {
			return nil, fmt.Errorf("doh: bad url %q", rawurl)
		}
		t.host, t.addrs = u.Hostname(), []string{rawurl}
		port, _ := strconv.ParseUint(u.Port(), 10, 16)
		if port == 0 {
			port = map[string]uint64{"http": 80, "https": 443}[u.Scheme]
		}
		var err2 error
		if t.boot, err2 = ipPorts(ips, uint16(port)); err2 != nil {
			return nil, err2
		}
	case DOT:
		h, p, err := SplitHostPort(strings.TrimPrefix(rawurl, "tls://"), 853)
		if err != nil || h == "" {
			return nil, fmt.Errorf("dot: bad address %q", rawurl)
		}
		t.host, t.addrs = h, []string{net.JoinHostPort(h, strconv.Itoa(int(p)))}
		if _, err := netip.ParseAddr(h); err != nil && ips != "" {
			if t.addrs, err = ipPorts(ips, p); err != nil {
				return nil, err
			}
		}
	case DNSCrypt:
		if !strings.HasPrefix(rawurl, "sdns://") {
			return nil, fmt.Errorf("dnscrypt: not a stamp %q", rawurl)
		}
		t.addrs = []string{rawurl}
	default:
		return nil, fmt.Errorf("dns: unknown type %s", typ)
	}
	return t, nil
}

// TypeOf names the transport type of a URL: DoH for http(s), DoT for tls, else plain DNS.
func TypeOf(rawurl string) string {
	switch {
	case strings.HasPrefix(rawurl, "https://"), strings.HasPrefix(rawurl, "http://"):
		return DOH
	case strings.HasPrefix(rawurl, "tls://"):
		return DOT
	case strings.HasPrefix(rawurl, "sdns://"):
		return DNSCrypt
	}
	return DNS53
}

// SystemResolvers reads the nameservers of /etc/resolv.conf as a CSV of ip:53.
func SystemResolvers() (string, error) {
	b, err := os.ReadFile("/etc/resolv.conf")
	if err != nil {
		return "", err
	}
	var ns []string
	for _, line := range strings.Split(string(b), "\n") {
		if f := strings.Fields(line); len(f) >= 2 && f[0] == "nameserver" {
			if ip, err := netip.ParseAddr(f[1]); err == nil {
				ns = append(ns, netip.AddrPortFrom(ip, 53).String())
			}
		}
	}
	if len(ns) == 0 {
		return "", errors.New("dns: no nameserver in /etc/resolv.conf")
	}
	return strings.Join(ns, ","), nil
}

func (t *Transport) ID() string              { return t.id }
func (t *Transport) Type() string            { return t.typ }
func (t *Transport) GetAddr() string         { return strings.Join(t.addrs, ",") }
func (t *Transport) GetRelay() backend.Proxy { return t.relay }
func (t *Transport) OriginalAddr() string    { return t.orig }

func (t *Transport) Status() int32 {
	t.mu.Lock()
	defer t.mu.Unlock()
	return t.status
}

// P50 is the median of the latest latencies, in milliseconds.
func (t *Transport) P50() int {
	t.mu.Lock()
	defer t.mu.Unlock()
	return int(percentile(t.lats, 50))
}

// SetController sets the Controller in force for the transport's sockets.
func (t *Transport) SetController(ctl backend.Controller) {
	t.mu.Lock()
	defer t.mu.Unlock()
	t.ctl = ctl
}

// Reset forgets the latest status.
func (t *Transport) Reset() {
	t.mu.Lock()
	defer t.mu.Unlock()
	t.status = Start
}

func percentile(v []int64, p int) int64 {
	if len(v) == 0 {
		return 0
	}
	s := append([]int64(nil), v...)
	sort.Slice(s, func(i, j int) bool { return s[i] < s[j] })
	return s[(len(s)-1)*p/100]
}

// Query sends the DNS message q and returns the answer.
func (t *Transport) Query(q []byte, timeout time.Duration) ([]byte, error) {
	t.mu.Lock()
	ctl := t.ctl
	t.mu.Unlock()
	start := time.Now()
	ans, status, err := t.exchange(ctl, q, timeout)
	t.mu.Lock()
	defer t.mu.Unlock()
	t.status = status
	if err == nil {
		if t.lats = append(t.lats, time.Since(start).Milliseconds()); len(t.lats) > 32 {
			t.lats = t.lats[1:]
		}
	}
	return ans, err
}

func (t *Transport) exchange(ctl backend.Controller, q []byte, timeout time.Duration) ([]byte, int32, error) {
	if t.relay != nil {
		return nil, TransportError, fmt.Errorf("%s: the stand-in carries no queries through proxy %s", t.id, t.relay.ID())
	}
	if len(q) < 12 {
		return nil, BadQuery, errors.New("dns: query too short")
	}
	ctx, cancel := context.WithTimeout(context.Background(), timeout)
	defer cancel()
	who := "dns:" + t.id
	var ans []byte
	var err error
	switch t.typ {
	case DNS53:
		for _, a := range t.addrs {
			if ans, err = udpExchange(ctx, who, ctl, a, q); err == nil {
				break
			}
		}
	case DOT:
		for _, a := range t.addrs {
			if ans, err = dotExchange(ctx, who, ctl, a, t.host, q); err == nil {
				break
			}
		}
	case DOH:
		ans, err = dohExchange(ctx, who, ctl, t.addrs[0], t.boot, q)
	default:
		return nil, TransportError, fmt.Errorf("%s: the stand-in does not speak %s", t.id, t.typ)
	}
	if err != nil {
		var ne net.Error
		if errors.As(err, &ne) && ne.Timeout() {
			return nil, NoResponse, err
		}
		return nil, SendFailed, err
	}
	if len(ans) < 12 || !bytes.Equal(ans[:2], q[:2]) {
		return nil, BadResponse, errors.New("dns: answer does not match the query")
	}
	return ans, Complete, nil
}

func udpExchange(ctx context.Context, who string, ctl backend.Controller, addr string, q []byte) ([]byte, error) {
	c, err := Dial(ctx, who, ctl, "udp", addr)
	if err != nil {
		return nil, err
	}
	defer c.Close()
	if _, err = c.Write(q); err != nil {
		return nil, err
	}
	b := make([]byte, 65535)
	for {
		n, err := c.Read(b)
		if err != nil {
			return nil, err
		}
		if n >= 2 && bytes.Equal(b[:2], q[:2]) {
			return b[:n], nil
		}
	}
}

func dotExchange(ctx context.Context, who string, ctl backend.Controller, addr, host string, q []byte) ([]byte, error) {
	raw, err := Dial(ctx, who, ctl, "tcp", addr)
	if err != nil {
		return nil, err
	}
	c := tls.Client(raw, &tls.Config{ServerName: host})
	defer c.Close()
	msg := binary.BigEndian.AppendUint16(nil, uint16(len(q)))
	if _, err = c.Write(append(msg, q...)); err != nil {
		return nil, err
	}
	var n uint16
	if err = binary.Read(c, binary.BigEndian, &n); err != nil {
		return nil, err
	}
	ans := make([]byte, n)
	_, err = io.ReadFull(c, ans)
	return ans, err
}

// dohExchange posts q to u; boot, when given, are the addresses of u's host.
func dohExchange(ctx context.Context, who string, ctl backend.Controller, u string, boot []string, q []byte) ([]byte, error) {
	hc := &http.Client{Transport: &http.Transport{
		DialContext: func(ctx context.Context, network, addr string) (c net.Conn, err error) {
			for _, b := range boot {
				if c, err = Dial(ctx, who, ctl, network, b); err == nil {
					return c, nil
				}
			}
			return Dial(ctx, who, ctl, network, addr)
		},
	}}
	defer hc.CloseIdleConnections()
	req, err := http.NewRequestWithContext(ctx, http.MethodPost, u, bytes.NewReader(q))
	if err != nil {
		return nil, err
	}
	req.Header.Set("Content-Type", "application/dns-message")
	req.Header.Set("Accept", "application/dns-message")
	res, err := hc.Do(req)
	if err != nil {
		return nil, err
	}
	defer res.Body.Close()
	if res.StatusCode != http.StatusOK {
		return nil, fmt.Errorf("doh: http %d", res.StatusCode)
	}
	return io.ReadAll(io.LimitReader(res.Body, 65535))
}

// NewQuery builds a recursive query for name and qtype.
func NewQuery(name string, qtype dnsmessage.Type) ([]byte, error) {
	if !strings.HasSuffix(name, ".") {
		name += "."
	}
	n, err := dnsmessage.NewName(name)
	if err != nil {
		return nil, err
	}
	var id [2]byte
	rand.Read(id[:])
	b := dnsmessage.NewBuilder(nil, dnsmessage.Header{ID: binary.BigEndian.Uint16(id[:]), RecursionDesired: true})
	b.EnableCompression()
	if err = b.StartQuestions(); err == nil {
		if err = b.Question(dnsmessage.Question{Name: n, Type: qtype, Class: dnsmessage.ClassINET}); err == nil {
			return b.Finish()
		}
	}
	return nil, err
}

// Answer is what a DNS answer says: its code, its records' data and their least TTL.
type Answer struct {
	RCode dnsmessage.RCode
	RData []string
	TTL   uint32
}

// ParseAnswer reads a DNS answer.
func ParseAnswer(b []byte) (*Answer, error) {
	var m dnsmessage.Message
	if err := m.Unpack(b); err != nil {
		return nil, err
	}
	a := &Answer{RCode: m.RCode}
	for i, r := range m.Answers {
		if i == 0 || r.Header.TTL < a.TTL {
			a.TTL = r.Header.TTL
		}
		switch body := r.Body.(type) {
		case *dnsmessage.AResource:
			a.RData = append(a.RData, netip.AddrFrom4(body.A).String())
		case *dnsmessage.AAAAResource:
			a.RData = append(a.RData, netip.AddrFrom16(body.AAAA).String())
		case *dnsmessage.CNAMEResource:
			a.RData = append(a.RData, body.CNAME.String())
		default:
			a.RData = append(a.RData, r.Header.Type.String())
		}
	}
	return a, nil
}

// Resolve asks q for the IPv4 addresses of name.
func Resolve(q Querier, name string, timeout time.Duration) ([]string, error) {
	msg, err := NewQuery(name, dnsmessage.TypeA)
	if err != nil {
		return nil, err
	}
	b, err := q.Query(msg, timeout)
	if err != nil {
		return nil, err
	}
	a, err := ParseAnswer(b)
	if err != nil {
		return nil, err
	}
	if a.RCode != dnsmessage.RCodeSuccess {
		return nil, fmt.Errorf("rcode %d", a.RCode)
	}
	return a.RData, nil
}

// NewID makes a random id of n bytes, in hex.
func NewID(n int) string {
	b := make([]byte, n)
	rand.Read(b)
	return hex.EncodeToString(b)
}

// Measure resolves each domain of the CSV times times, and reports the latencies (ms), the
// successes, the errors and the addresses seen.
func Measure(q Querier, domains string, times, timeoutms int32) *backend.DNSMeasurement {
	m := &backend.DNSMeasurement{MID: NewID(4), Domains: domains}
	start := time.Now()
	var lats []int64
	var errs, addrs []string
	seen := map[string]bool{}
	add := func(list *[]string, v string) {
		if !seen[v] {
			seen[v] = true
			*list = append(*list, v)
		}
	}
	for _, d := range CSV(domains) {
		for i := int32(0); i < times; i++ {
			t0 := time.Now()
			ips, err := Resolve(q, d, time.Duration(timeoutms)*time.Millisecond)
			if err != nil {
				add(&errs, d+": "+err.Error())
				continue
			}
			lats = append(lats, time.Since(t0).Milliseconds())
			for _, ip := range ips {
				add(&addrs, ip)
			}
		}
	}
	m.Success = int32(len(lats))
	if len(lats) > 0 {
		m.Min, m.Max = percentile(lats, 0), percentile(lats, 100)
		m.P50, m.P95 = percentile(lats, 50), percentile(lats, 95)
		for i := 1; i < len(lats); i++ {
			d := lats[i] - lats[i-1]
			if d < 0 {
				d = -d
			}
			m.Jitter += d
		}
		if len(lats) > 1 {
			m.Jitter /= int64(len(lats) - 1)
		}
	}
	m.Seconds = int32(time.Since(start).Seconds())
	m.Errors, m.Addrs = strings.Join(errs, ","), strings.Join(addrs, ",")
	return m
}

// Measure resolves domains through this transport.
func (t *Transport) Measure(domains string, times, timeoutms int32) *backend.DNSMeasurement {
	return Measure(t, domains, times, timeoutms)
}
