// Package backend is a stand-in for the network engine's backend package: the records and the
// interfaces that the Java classes of com.brarivex.firestack.backend bind to through gobind. It
// is not the engine; it holds only what the Java side declares.
package backend

import (
	"fmt"
	"strconv"
)

// DNSMeasurement holds what DefaultDNS.Measure saw.
type DNSMeasurement struct {
	MID     string
	Max     int64
	Min     int64
	P50     int64
	P95     int64
	Jitter  int64
	Success int32
	Seconds int32
	Domains string
	Errors  string
	Addrs   string
}

// DNSOpts is the app's answer to a query: transports and the like.
type DNSOpts struct {
	UID       string
	IPCSV     string
	TIDCSV    string
	TIDSECCSV string
	NOBLOCK   bool
}

// Copy returns an independent copy.
func (o *DNSOpts) Copy() *DNSOpts {
	c := *o
	return &c
}

// DNSSummary describes one answered query.
type DNSSummary struct {
	Type           string
	FID            string
	ID             string
	UID            string
	Origin         string
	Start          int64
	Latency        float64
	QName          string
	QType          int64
	Targets        string
	Cached         bool
	RData          string
	RCode          int64
	RTtl           int64
	Server         string
	PID            string
	RPID           string
	Status         int32
	Blocklists     string
	BlockedTarget  string
	UpstreamBlocks bool
	DO             bool
	AD             bool
	ECH            bool
	Msg            string
	Extra          string
	Region         string
	Rank           int32
	RankBig        int32
	RankError      string
}

func (s *DNSSummary) String() string {
	return fmt.Sprintf("%+v", *s)
}

// DomainOpts is the app's answer before a query.
type DomainOpts struct {
	Rank             int32
	RankBig          int32
	RankDobUnixMs    int64
	RankThreshold    int32
	RankBigThreshold int32
	FID              string
	UID              string
}

// Copy returns an independent copy.
func (o *DomainOpts) Copy() *DomainOpts {
	c := *o
	return &c
}

// Gobyte wraps a byte slice.
type Gobyte struct {
	B []byte
}

func (g *Gobyte) Len() int {
	return len(g.B)
}

func (g *Gobyte) V() []byte {
	return g.B
}

// Gostr wraps a string.
type Gostr struct {
	S string
}

func (g *Gostr) Len() int {
	return len(g.S)
}

func (g *Gostr) String() string {
	return g.S
}

func (g *Gostr) V() string {
	return g.S
}

// Gostr2 holds two numbers, H and L.
type Gostr2 struct {
	H int64
	L int64
}

// S returns H and L as text, "H:L".
func (g *Gostr2) S() *Gostr {
	return &Gostr{S: strconv.FormatInt(g.H, 10) + ":" + strconv.FormatInt(g.L, 10)}
}

// Strx is an opaque string.
type Strx struct {
	s string
}

func (x *Strx) S() string {
	return x.s
}

type ICMPStat struct {
	Rcv4        int64
	Rcv6        int64
	Snd4        int64
	Snd6        int64
	UnrchRcv4   int64
	UnrchRcv6   int64
	UnrchSnd4   int64
	UnrchSnd6   int64
	Invalid4    int64
	Invalid6    int64
	TimeoutSnd4 int64
	TimeoutSnd6 int64
	TimeoutRcv4 int64
	TimeoutRcv6 int64
	Drops4      int64
	Drops6      int64
}

type IPFwdStat struct {
	Errs     int64
	Unrch    int64
	NoRoute  int64
	NoHop    int64
	PTB      int64
	Timeouts int64
	Drops    int64
}

type IPMetadata struct {
	ID          string
	ProviderURL string
	IP          string
	ASN         string
	ASNOrg      string
	ASNDom      string
	CC          string
	City        string
	Addr        string
	Lat         float64
	Lon         float64
}

type IPStat struct {
	InvalidDst  int64
	InvalidSrc  int64
	InvalidFrag int64
	InvalidPkt  int64
	Errs        int64
	Rcv         int64
	Snd         int64
	ErrRcv      int64
	ErrSnd      int64
}

type NICInfo struct {
	Name        string
	HwAddr      string
	Addrs       string
	Mtu         int32
	Up          bool
	Running     bool
	Promisc     bool
	Lo          bool
	Arp         int32
	Forwarding4 bool
	Forwarding6 bool
}

type NICStat struct {
	Rx        string
	RxPkts    int64
	Tx        string
	TxPkts    int64
	Invalid   int64
	L4Unknown int64
	L3Unknown int64
	L4Drops   int64
	Drops     int64
}

type RDNSInfo struct {
	Open                    bool
	Debug                   bool
	Recording               bool
	Looping                 bool
	Slowdown                bool
	NewWireGuard            string
	Transparency            bool
	HappyEyeballs           bool
	SystemDNSForUndelegated bool
	DefaultDNSAsFallback    bool
	SetUserAgent            bool
	OwnTunFd                bool
	PortForward             bool
	EIMEIF                  string
	Dialer4                 bool
	Dialer6                 bool
	DialerOpts              string
	TunMode                 string
	DNS64Pfx                string
	DNSPreferred            string
	DNSDefault              string
	DNSSystem               string
	DNS                     string
	ALG                     string
	ProxiesHas4             bool
	ProxiesHas6             bool
	ProxyLastOK             string
	ProxySince              string
	ProxyStatus             string
	Proxies                 string
	AutoMode                string
	AutoDialsParallel       bool
	LinkMTU                 string
	OpenConnsTCP            string
	OpenConnsUDP            string
	OpenConnsICMP           string
}

type RouterStats struct {
	Hdl          string
	Addrs        string
	Rx           int64
	Tx           int64
	ErrRx        int64
	ErrTx        int64
	LastTx       int64
	LastRx       int64
	LastErr      string
	LastRxErr    string
	LastTxErr    string
	LastGoodRx   int64
	LastGoodTx   int64
	LastOK       int64
	LastRefresh  int64
	LastOpen     int64
	Since        int64
	Status       string
	StatusReason string
	Extra        string
}

type RpnServer struct {
	Key      string
	Name     string
	Addrs    string
	CC       string
	City     string
	Load     int32
	Link     int32
	Count    int32
	Premium  bool
	Excluded bool
	PubPub   string
	Allowed  string
}

type ServerSummary struct {
	SID      string
	Type     string
	PID      string
	CID      string
	Msg      string
	Tx       int64
	Rx       int64
	Duration int64
}

type TCPStat struct {
	Active      int64
	Passive     int64
	Est         int64
	EstClo      int64
	EstRst      int64
	EstTo       int64
	Con         int64
	ConFail     int64
	PortFail    int64
	SynDrop     int64
	AckDrop     int64
	ErrChecksum int64
	ErrRcv      int64
	ErrSnd      int64
	Rcv         int64
	Snd         int64
	Retrans     int64
	Timeouts    int64
	Drops       int64
}

type TUNStat struct {
	Open     bool
	Up       bool
	Mtu      int32
	Sid      int64
	EpStats  string
	PcapMode string
}

// Tab is the app's answer for a connection to a service.
type Tab struct {
	CID   string
	Block bool
}

type UDPStat struct {
	ErrChecksum int64
	ErrRcv      int64
	ErrSnd      int64
	Snd         int64
	Rcv         int64
	PortFail    int64
	Drops       int64
}
