// Engine stand-in (see README): NetStat, and the Go runtime figures of GoMetrics.

package backend

import (
	"fmt"
	"os"
	"runtime"
	"strings"
	"time"
)

// NetStat gathers the counters of a tunnel.
type NetStat struct {
	fwd     *IPFwdStat
	icmp    *ICMPStat
	ip      *IPStat
	nic     *NICStat
	nicinfo *NICInfo
	rdns    *RDNSInfo
	tcp     *TCPStat
	tun     *TUNStat
	udp     *UDPStat
}

// NetStatOf gathers parts into a NetStat. Its variadic parameter keeps it out of the binding:
// only the engine's Go calls it.
func NetStatOf(parts ...any) *NetStat {
	n := new(NetStat)
	for _, p := range parts {
		switch p := p.(type) {
		case *IPFwdStat:
			n.fwd = p
		case *ICMPStat:
			n.icmp = p
		case *IPStat:
			n.ip = p
		case *NICStat:
			n.nic = p
		case *NICInfo:
			n.nicinfo = p
		case *RDNSInfo:
			n.rdns = p
		case *TCPStat:
			n.tcp = p
		case *TUNStat:
			n.tun = p
		case *UDPStat:
			n.udp = p
		}
	}
	return n
}

func (n *NetStat) Fwd() *IPFwdStat     { return n.fwd }
func (n *NetStat) ICMP() *ICMPStat     { return n.icmp }
func (n *NetStat) IP() *IPStat         { return n.ip }
func (n *NetStat) NIC() *NICStat       { return n.nic }
func (n *NetStat) Nicinfo() *NICInfo   { return n.nicinfo }
func (n *NetStat) Rdnsinfo() *RDNSInfo { return n.rdns }
func (n *NetStat) TCP() *TCPStat       { return n.tcp }
func (n *NetStat) TUN() *TUNStat       { return n.tun }
func (n *NetStat) UDP() *UDPStat       { return n.udp }

// GoMetrics summarises the Go runtime: M memory, C concurrency, L the last collection.
type GoMetrics struct {
	M string
	C string
	L string
}

// Go reads the runtime's memory and scheduler figures now.
func (g *GoMetrics) Go() *GoStat {
	var m runtime.MemStats
	runtime.ReadMemStats(&m)
	last := ""
	if m.LastGC > 0 {
		last = time.Unix(0, int64(m.LastGC)).Format(time.RFC3339)
	}
	return &GoStat{
		Alloc: size(m.Alloc), TotalAlloc: size(m.TotalAlloc), Sys: size(m.Sys),
		Lookups: int64(m.Lookups), Mallocs: int64(m.Mallocs), Frees: int64(m.Frees),
		HeapAlloc: size(m.HeapAlloc), HeapSys: size(m.HeapSys), HeapIdle: size(m.HeapIdle),
		HeapInuse: size(m.HeapInuse), HeapReleased: size(m.HeapReleased), HeapObjects: int64(m.HeapObjects),
		StackInuse: size(m.StackInuse), StackSys: size(m.StackSys),
		MSpanInuse: size(m.MSpanInuse), MSpanSys: size(m.MSpanSys),
		MCacheInuse: size(m.MCacheInuse), MCacheSys: size(m.MCacheSys),
		BuckHashSys: size(m.BuckHashSys), EnableGC: m.EnableGC, DebugGC: m.DebugGC,
		GCSys: size(m.GCSys), OtherSys: size(m.OtherSys), NextGC: size(m.NextGC), LastGC: last,
		PauseSecs: int64(time.Duration(m.PauseTotalNs).Seconds()), NumGC: int32(m.NumGC),
		NumForcedGC: int32(m.NumForcedGC), GCCPUFraction: fmt.Sprintf("%.6f", m.GCCPUFraction),
		NumGoroutine: int64(runtime.NumGoroutine()), NumCgo: runtime.NumCgoCall(), NumCPU: int64(runtime.NumCPU()),
		Trac: os.Getenv("GOTRACEBACK"), Pers: os.Getenv("GOGC"), Args: strings.Join(os.Args, " "),
		Env: "GOMAXPROCS=" + fmt.Sprint(runtime.GOMAXPROCS(0)) + " GODEBUG=" + os.Getenv("GODEBUG"),
	}
}

// size writes a byte count for people: 1.5MiB.
func size(b uint64) string {
	const unit = 1024
	if b < unit {
		return fmt.Sprintf("%dB", b)
	}
	div, exp := uint64(unit), 0
	for n := b / unit; n >= unit; n /= unit {
		div *= unit
		exp++
	}
	return fmt.Sprintf("%.1f%ciB", float64(b)/float64(div), "KMGTPE"[exp])
}

type GoStat struct {
	Alloc         string
	TotalAlloc    string
	Sys           string
	Lookups       int64
	Mallocs       int64
	Frees         int64
	HeapAlloc     string
	HeapSys       string
	HeapIdle      string
	HeapInuse     string
	HeapReleased  string
	HeapObjects   int64
	StackInuse    string
	StackSys      string
	MSpanInuse    string
	MSpanSys      string
	MCacheInuse   string
	MCacheSys     string
	BuckHashSys   string
	EnableGC      bool
	DebugGC       bool
	GCSys         string
	OtherSys      string
	NextGC        string
	LastGC        string
	PauseSecs     int64
	NumGC         int32
	NumForcedGC   int32
	GCCPUFraction string
	NumGoroutine  int64
	NumCgo        int64
	NumCPU        int64
	Trac          string
	Pers          string
	Args          string
	Env           string
}
