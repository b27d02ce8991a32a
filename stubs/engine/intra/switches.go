// Engine stand-in (see README): the engine's switches, and the RDNSInfo that shows them.

package intra

import (
	"fmt"

	"engine/backend"
	"engine/core"
	"engine/settings"
)

func DefaultDNSAsFallback(yes bool) {
	core.SetConf(func(c *core.Config) { c.DefaultDNSAsFallback = yes })
}

func ExperimentalWireGuard(enable bool) {
	core.SetConf(func(c *core.Config) { c.ExperimentalWG = enable })
}

func FloodWireGuard(enable bool) {
	core.SetConf(func(c *core.Config) { c.FloodWG = enable })
}

func Loopback(yes bool) {
	core.SetConf(func(c *core.Config) { c.Loopback = yes })
}

func LowMem(conf int) {
	core.SetConf(func(c *core.Config) { c.LowMem = conf })
}

func Slowdown(enabled bool) {
	core.SetConf(func(c *core.Config) { c.Slowdown = enabled })
}

func Transparency(tcpPreserves, udpPreserves bool) {
	core.SetConf(func(c *core.Config) { c.TCPPreserves, c.UDPPreserves = tcpPreserves, udpPreserves })
}

func UndelegatedDomains(enable bool) {
	core.SetConf(func(c *core.Config) { c.UndelegatedDomains = enable })
}

// rdnsInfo shows the settings and switches in force.
func rdnsInfo() *backend.RDNSInfo {
	c := core.Conf()
	return &backend.RDNSInfo{Debug: c.Debug, Recording: recording(), Looping: c.Loopback, Slowdown: c.Slowdown,
		NewWireGuard:            fmt.Sprintf("experimental:%t,flood:%t", c.ExperimentalWG, c.FloodWG),
		Transparency:            c.TCPPreserves || c.UDPPreserves,
		EIMEIF:                  fmt.Sprintf("tcp:%t,udp:%t", c.TCPPreserves, c.UDPPreserves),
		SystemDNSForUndelegated: c.UndelegatedDomains, DefaultDNSAsFallback: c.DefaultDNSAsFallback,
		OwnTunFd: c.DupTunFd, DialerOpts: fmt.Sprintf("%+v", c.Dialer),
		TunMode: fmt.Sprintf("block:%s pt:%s dns:%s", core.ModeName("block", c.BlockMode),
			core.ModeName("pt", c.PtMode), core.ModeName("dns", c.DNSMode)),
		DNSPreferred: fmt.Sprintf("filter:%d order:%d", c.PlusFilter, c.PlusOrder),
		AutoMode:     settings.AutoModeStr(), AutoDialsParallel: c.AutoDialsParallel}
}
