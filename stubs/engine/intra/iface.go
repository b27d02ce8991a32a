// Engine stand-in (see README): the interfaces of the intra package.

package intra

import (
	"engine/backend"
	"engine/core"
)

type Controller interface {
	backend.Controller
}

type Console interface {
	Log(level int32, msg string)
	LogFD(fd int) bool
	LogMemFD(fd, count, interval, kb int) backend.LogConsumer
}

type DNSListener interface {
	core.DNSListener
}

type FlowListener interface {
	Flow(fd, pid int32, pkg, uid, src, dst, realips, blocklists string, det bool) *Mark
	Flowing(mark *Mark)
	Inflow(fd, pid int32, pkg, uid string) *Mark
	Postflow(summary *FlowSummary)
	Preflow(fd, pid int32, pkg, uid string) *PreMark
}

type ProxyListener interface {
	core.ProxyListener
}

type ServerListener interface {
	core.ServerListener
}

type Listener interface {
	DNSListener
	FlowListener
	ProxyListener
	ServerListener
}

// Bridge is the app: it decides on flows and queries, and protects the engine's sockets.
type Bridge interface {
	Controller
	Listener
}

// DefaultDNS is the resolver's default transport, which can also be measured.
type DefaultDNS interface {
	backend.DNSTransport
	Measure(domains string, times, timeoutms int32) *backend.DNSMeasurement
	OriginalAddr() string
}

type Tunnel interface {
	CloseConns(cidcsv string) string
	Disconnect()
	Enabled() bool
	GetProxies() (backend.Proxies, error)
	GetResolver() (backend.DNSResolver, error)
	GetServices() (backend.Services, error)
	IsConnected() bool
	MTU() int32
	Restart(fd, callback, bwbps, m int) error
	SetLinkAndRoutes(fd, callback, m int) error
	SetLinkAndRoutes2(fd, callback, bwbps, m int) error
	SetLinkMtu(mtu int) bool
	SetPcap(file string) error
	Stat() (*backend.NetStat, error)
	Unlink() error
}
