// Engine stand-in (see README): the options of RPN.

package backend

import "fmt"

// RpnOps holds the options of an RPN registration or update.
type RpnOps struct {
	dnsConfig   string
	fetch       bool
	init        bool
	rotate      bool
	perma       bool
	port        int32
	excludedCCs string
}

func NewRpnOps() *RpnOps {
	return new(RpnOps)
}

func (o *RpnOps) DNSConfig() string           { return o.dnsConfig }
func (o *RpnOps) SetDNSConfig(v string)       { o.dnsConfig = v }
func (o *RpnOps) FetchServers() bool          { return o.fetch }
func (o *RpnOps) SetForceFetchServers(v bool) { o.fetch = v }
func (o *RpnOps) ForceInit() bool             { return o.init }
func (o *RpnOps) SetForceInit(v bool)         { o.init = v }
func (o *RpnOps) Rotate() bool                { return o.rotate }
func (o *RpnOps) SetRotateCreds(v bool)       { o.rotate = v }
func (o *RpnOps) Perma() bool                 { return o.perma }
func (o *RpnOps) SetPermaCreds(v bool)        { o.perma = v }
func (o *RpnOps) SetPort(v int32)             { o.port = v }
func (o *RpnOps) GetExcludeCCs() string       { return o.excludedCCs }
func (o *RpnOps) SetExcludeCCs(v string)      { o.excludedCCs = v }
func (o *RpnOps) ExcludeCCs() string          { return o.excludedCCs }

func (o *RpnOps) String() string {
	return fmt.Sprintf("dns:%s fetch:%t init:%t rotate:%t perma:%t port:%d exclude:%s",
		o.dnsConfig, o.fetch, o.init, o.rotate, o.perma, o.port, o.excludedCCs)
}
