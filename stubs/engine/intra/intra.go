// Engine stand-in (see README): starting tunnels and adding DNS transports.

package intra

import (
	"errors"
	"fmt"

	"engine/backend"
	"engine/core"
	"engine/settings"
)

// SELF_UID is the engine's own UID.
var SELF_UID string

// NewTunnel starts a tunnel on fd, for IPv4 and IPv6.
func NewTunnel(fd, mtu int, fakedns, blocklistDir string, dns DefaultDNS, x Bridge) (Tunnel, error) {
	return newTunnel(fd, mtu, settings.Ns46, 0, fakedns, blocklistDir, dns, x)
}

// NewTunnel2 starts a tunnel on fd for the IP engine callback, reading at most bwbps bytes a second.
func NewTunnel2(fd, callback, bwbps int, fakedns, blocklistDir string, dns DefaultDNS, x Bridge) (Tunnel, error) {
	return newTunnel(fd, 1500, callback, bwbps, fakedns, blocklistDir, dns, x)
}

func Connect(fd, mtu, callback int, fakedns, blocklists string, dns DefaultDNS, x Bridge) (Tunnel, error) {
	return newTunnel(fd, mtu, callback, 0, fakedns, blocklists, dns, x)
}

func Connect2(fd, callback int, dns DefaultDNS, x Bridge) (Tunnel, error) {
	return newTunnel(fd, 1500, callback, 0, "", "", dns, x)
}

// Connect3 starts a tunnel whose default DNS is the host's.
func Connect3(fd, callback int, x Bridge) (Tunnel, error) {
	dns, err := NewBuiltinDefaultDNS()
	if err != nil {
		return nil, err
	}
	return newTunnel(fd, 1500, callback, 0, "", "", dns, x)
}

// NewDefaultDNS makes a transport for url: DoH for http(s), DoT for tls, else plain DNS. ips
// are the IPs of url's host, where it has a name.
func NewDefaultDNS(url, ips, id string) (DefaultDNS, error) {
	return core.NewTransport(id, core.TypeOf(url), url, ips, nil)
}

// NewBuiltinDefaultDNS makes a plain DNS transport to the host's resolvers.
func NewBuiltinDefaultDNS() (DefaultDNS, error) {
	ns, err := core.SystemResolvers()
	if err != nil {
		return nil, err
	}
	return core.NewTransport(core.Default, core.DNS53, ns, "", nil)
}

// ControlledRouter routes over the host network, its sockets protected through ctl.
func ControlledRouter(ctl Controller, fakedns, blocklists string) backend.Router {
	return core.HostRouter(ctl)
}

func resolverOf(t Tunnel) (*core.Resolver, error) {
	if t == nil {
		return nil, errors.New("intra: no tunnel")
	}
	r, err := t.GetResolver()
	if err != nil {
		return nil, err
	}
	cr, ok := r.(*core.Resolver)
	if !ok {
		return nil, fmt.Errorf("intra: not an engine resolver")
	}
	return cr, nil
}

// addTransport builds a transport of typ for url and adds it to t's resolver; dnsx names the
// proxy that it goes through.
func addTransport(t Tunnel, id, typ, url, ips, dnsx string, dflt bool) error {
	r, err := resolverOf(t)
	if err != nil {
		return err
	}
	var relay backend.Proxy
	if dnsx != "" {
		ps, err := t.GetProxies()
		if err != nil {
			return err
		}
		if relay, err = ps.GetProxy(dnsx); err != nil {
			return err
		}
	}
	tr, err := core.NewTransport(id, typ, url, ips, relay)
	if err != nil {
		return err
	}
	if dflt {
		r.SetDefault(tr)
	} else {
		r.Add(tr)
	}
	return nil
}

// AddDNSProxy adds a plain DNS transport to url, a CSV of ip:port.
func AddDNSProxy(t Tunnel, id, url string) error {
	return addTransport(t, id, core.DNS53, url, "", "", false)
}

// AddDefaultTransport adds the default transport; its type is read from url.
func AddDefaultTransport(t Tunnel, id, url, dnsx string) error {
	return addTransport(t, id, core.TypeOf(url), url, "", dnsx, true)
}

// SetSystemDNS adds the System transport: plain DNS to dns, a CSV of ip:port.
func SetSystemDNS(t Tunnel, dns string) error {
	return addTransport(t, core.System, core.DNS53, dns, "", "", false)
}

func AddDoHTransport(t Tunnel, id, url, ips, dnsx string) error {
	return addTransport(t, id, core.DOH, url, ips, dnsx, false)
}

func AddDoTTransport(t Tunnel, id, url, dnsx string) error {
	return addTransport(t, id, core.DOT, url, "", dnsx, false)
}

func AddODoHTransport(t Tunnel, id, url, ips, dnsx string) error {
	return addTransport(t, id, core.ODOH, url, ips, dnsx, false)
}

func AddDNSCryptTransport(t Tunnel, id, url string) error {
	return addTransport(t, id, core.DNSCrypt, url, "", "", false)
}

// AddDNSCryptRelay adds the DNSCrypt relay dnsx (a stamp), under its own stamp as id.
func AddDNSCryptRelay(t Tunnel, dnsx string) error {
	return addTransport(t, dnsx, core.DNSCrypt, dnsx, "", "", false)
}

// AddProxyDNS adds a plain DNS transport to the DNS servers of proxy p, through p.
func AddProxyDNS(t Tunnel, p backend.Proxy) error {
	if p == nil || p.DNS() == "" {
		return errors.New("intra: the proxy has no DNS servers")
	}
	r, err := resolverOf(t)
	if err != nil {
		return err
	}
	tr, err := core.NewTransport(p.ID(), core.DNS53, p.DNS(), "", p)
	if err != nil {
		return err
	}
	r.Add(tr)
	return nil
}
