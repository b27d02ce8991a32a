// Engine stand-in (see README): DNS and proxy options.

package settings

import (
	"errors"
	"net"
	"net/netip"
	"net/url"
	"strconv"
	"strings"

	"engine/core"
)

// DNSOptions is a DNS server: a name or an IP, with the IPs it resolves to and a port.
type DNSOptions struct {
	host string
	port uint16
	ips  []netip.Addr
}

// NewDNSOptions takes an IP with or without a port (53 when none).
func NewDNSOptions(addr string) (*DNSOptions, error) {
	h, port, err := core.SplitHostPort(addr, 53)
	if err != nil {
		return nil, err
	}
	ip, err := netip.ParseAddr(h)
	if err != nil {
		return nil, errors.New("dnsopts: not an IP: " + addr)
	}
	return &DNSOptions{host: ip.String(), port: port, ips: []netip.Addr{ip}}, nil
}

// NewDNSOptionsFromHostname takes a name (with or without a port) and a CSV of its IPs.
func NewDNSOptionsFromHostname(hostname, ips string) (*DNSOptions, error) {
	h, port, err := core.SplitHostPort(hostname, 53)
	if err != nil {
		return nil, err
	}
	o := &DNSOptions{host: h, port: port}
	for _, s := range core.CSV(ips) {
		if ip, err := netip.ParseAddr(s); err == nil {
			o.ips = append(o.ips, ip)
		}
	}
	if h == "" || len(o.ips) == 0 {
		return nil, errors.New("dnsopts: no IP for " + hostname + " in " + ips)
	}
	return o, nil
}

// AddrPort is the first IP with the port.
func (o *DNSOptions) AddrPort() string {
	return netip.AddrPortFrom(o.ips[0], o.port).String()
}

// ResolvedAddrs is every IP with the port, as CSV.
func (o *DNSOptions) ResolvedAddrs() string {
	all := make([]string, len(o.ips))
	for i, ip := range o.ips {
		all[i] = netip.AddrPortFrom(ip, o.port).String()
	}
	return strings.Join(all, ",")
}

func (o *DNSOptions) String() string {
	return net.JoinHostPort(o.host, strconv.Itoa(int(o.port))) + " [" + o.ResolvedAddrs() + "]"
}

// ProxyOptions is a proxy's URL taken apart.
type ProxyOptions struct {
	IP     string
	Host   string
	Port   string
	IPPort string
	Scheme string
	u      *url.URL
}

// NewProxyOptions parses url (scheme://[user:pass@]host:port; scheme is added when url has
// none); nil when it is not a URL with a host.
func NewProxyOptions(scheme, rawurl string) *ProxyOptions {
	if !strings.Contains(rawurl, "://") {
		rawurl = scheme + "://" + rawurl
	}
	u, err := url.Parse(rawurl)
	if err != nil || u.Hostname() == "" {
		return nil
	}
	o := &ProxyOptions{Host: u.Hostname(), Port: u.Port(), Scheme: u.Scheme, u: u}
	if ip, err := netip.ParseAddr(o.Host); err == nil {
		o.IP = ip.String()
		if o.Port != "" {
			o.IPPort = net.JoinHostPort(o.IP, o.Port)
		}
	}
	return o
}

// current is the URL as its fields now stand, with the user info it was parsed with.
func (o *ProxyOptions) current() *url.URL {
	u := *o.u
	u.Scheme, u.Host = o.Scheme, strings.TrimSuffix(net.JoinHostPort(o.Host, o.Port), ":")
	return &u
}

// Url is the URL without its user info.
func (o *ProxyOptions) Url() string {
	u := o.current()
	u.User = nil
	return u.String()
}

// FullUrl is the URL with its user info.
func (o *ProxyOptions) FullUrl() string {
	return o.current().String()
}

func (o *ProxyOptions) HasAuth() bool {
	return o.u.User != nil
}

func (o *ProxyOptions) String() string {
	return o.Url()
}
