// Engine stand-in (see README): the interfaces of the backend package.

package backend

// Controller is handed each socket that the engine opens to the outside, before it is used.
type Controller interface {
	Bind4(base, local string, port int)
	Bind6(base, local string, port int)
	Protect(socket string, fd int)
}

// LogConsumer takes log lines from a memory fd. It has no methods that Java can call.
type LogConsumer interface {
	consume(line string)
}

type DNSStatusProvider interface {
	Status() int32
}

type DNSTransport interface {
	DNSStatusProvider
	ID() string
	Type() string
	GetAddr() string
	GetRelay() Proxy
	P50() int
}

type DNSTransportProvider interface {
	Get(id string) (DNSTransport, error)
	GetIPs(id string) string
}

type DNSTransportMult interface {
	DNSTransportProvider
	Add(t DNSTransport) bool
	LiveTransports() string
	Refresh() (string, error)
	Remove(id string) bool
}

type DNSTransportMultProvider interface {
	GetMult(id string) (DNSTransportMult, error)
}

type RDNS interface {
	FlagsToStamp(flags string, hexaddr int) (string, error)
	GetStamp() (string, error)
	SetStamp(stamp string) error
	StampToFlags(stamp string) (string, error)
	StampToNames(stamp string) (string, error)
}

type RDNSResolver interface {
	GetRdnsLocal() (RDNS, error)
	GetRdnsRemote() (RDNS, error)
	SetRdnsLocal(url, ips, ptime, pport string) error
	SetRdnsRemote(url string) error
	Translate(loc, rem bool)
}

type DNSResolver interface {
	DNSStatusProvider
	DNSTransportMult
	DNSTransportMultProvider
	RDNSResolver
}

type Client interface {
	IP4() (*IPMetadata, error)
	IP6() (*IPMetadata, error)
}

type Router interface {
	Contains(id, addrport string) bool
	IP4() bool
	IP6() bool
	MTU() (int, error)
	Reaches(addrport string) bool
	Self(addrport string) bool
	Stat() *RouterStats
	Via() (Proxy, error)
}

type Proxy interface {
	DNSStatusProvider
	Client() Client
	DNS() string
	GetAddr() string
	ID() string
	Pause() bool
	Ping() bool
	Refresh() error
	Resume() bool
	Router() Router
	Stop() error
	Type() string
}

type Proxies interface {
	AddProxy(id, url string) (Proxy, error)
	GetProxy(id string) (Proxy, error)
	HasProxy(id string) bool
	Hop(a, b string) error
	RefreshProxies() string
	RemoveProxy(id string) bool
	Router() Router
	Rpn() Rpn
	TestHop(a, b string) string
	Underlay(id string, ctl Controller) Proxy
}

type Rpn interface {
	RegisterWin(mac, udp []byte, link string, ops *RpnOps) ([]byte, error)
	UnregisterWin() bool
	TestWin() (string, error)
	TestExit64() (string, error)
	Win() (RpnProxy, error)
	Exit64() (RpnProxy, error)
	Pip() (RpnProxy, error)
	EntitlementFrom(mac []byte, did, cid string) (RpnEntitlement, error)
}

type RpnAcc interface {
	Update(ops *RpnOps) ([]byte, error)
	State() ([]byte, error)
	Expires() int
	Created() int
	Updated() int
	Who() string
	Ops() *RpnOps
	Locations() (RpnServers, error)
	Entitlement() (RpnEntitlement, error)
}

type RpnEntitlement interface {
	AllowRestore() bool
	CID() string
	DID() string
	Expiry() int
	Json() ([]byte, error)
	ProviderID() string
	Status() string
	Test() bool
	Token() string
}

type RpnProxy interface {
	Proxy
	RpnAcc
	Main() *RpnServer
	Has(pid string) bool
	Get(pid string) (Proxy, error)
	Redo() error
	Fork(pid string) (Proxy, error)
	Purge(pid string) bool
	PingAll() (string, error)
	Kids() RpnServers
}

type RpnServers interface {
	Len() int
	Get(n int) (*RpnServer, error)
	Json() ([]byte, error)
}

type Server interface {
	DNSStatusProvider
	ID() string
	GetAddr() string
	Type() string
	Start() error
	Stop() error
	Refresh() error
	Hop(p Proxy) error
}

type Services interface {
	AddServer(sid, addr string) (Server, error)
	RemoveServer(sid string) bool
	RemoveAll()
	Bridge(sid, pid string) error
	GetServer(sid string) (Server, error)
	RefreshServers() string
}
