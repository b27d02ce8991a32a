// Package settings is a stand-in for the network engine's settings package, bound to the Java
// class com.brarivex.firestack.settings.Settings through gobind. It keeps the settings in
// engine/core, where the rest of the stand-in reads them.
package settings

import (
	"fmt"
	"strings"

	"engine/core"
)

const NICID = 1

const (
	AutoModeLocal  int32 = 0
	AutoModeRemote int32 = 1
	AutoModeHybrid int32 = 2
)

const (
	BlockModeNone       int32 = 0
	BlockModeFilter     int32 = 1
	BlockModeSink       int32 = 2
	BlockModeFilterProc int32 = 3
)

const (
	PtModeAuto    int32 = 0
	PtModeForce46 int32 = 3
	PtModeForce   int32 = 4
	PtModeForce64 int32 = 1
	PtModeNone    int32 = 2
)

const (
	RetryAfterSplit int32 = 0
	RetryWithSplit  int32 = 1
	RetryNever      int32 = 2
	SplitAuto       int32 = 0
	SplitNever      int32 = 4
	SplitDesync     int32 = 3
	SplitTCPOrTLS   int32 = 1
	SplitTCP        int32 = 2
	DNSModeNone     int32 = 0
	DNSModeIP       int32 = 1
	DNSModePort     int32 = 2
)

const (
	Ns4                = 2
	Ns46               = 6
	Ns6                = 4
	PlusFilterAdblock  = 1
	PlusFilterFamily   = 3
	PlusFilterNone     = 0
	PlusFilterSecurity = 2
	PlusOrderFastest   = 2
	PlusOrderRandom    = 1
	PlusOrderRobust    = 3
	PlusOrderSafest    = 0
	AndroidCcUa        = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.32 Safari/537.36"
	IP4                = "4"
	IP46               = "46"
	IP6                = "6"
	IntraUa            = "Intra"
)

// Engine maps IP4, IP6 and IP46 to Ns4, Ns6 and Ns46; any other name to Ns46.
func Engine(name string) int {
	switch name {
	case IP4:
		return Ns4
	case IP6:
		return Ns6
	}
	return Ns46
}

// L3 maps Ns4, Ns6 and Ns46 back to IP4, IP6 and IP46; any other id to IP46.
func L3(id int) string {
	switch id {
	case Ns4:
		return IP4
	case Ns6:
		return IP6
	}
	return IP46
}

func SetDebug(enable bool) {
	core.SetConf(func(c *core.Config) { c.Debug = enable })
}

func GetDebug() bool {
	return core.Conf().Debug
}

// AutoAlwaysRemote tells whether the auto mode in force is AutoModeRemote.
func AutoAlwaysRemote() bool {
	return core.Conf().AutoMode == AutoModeRemote
}

// AutoActive tells whether an auto proxy is in use. Auto proxies run only through RPN, which
// this stand-in answers as unpaid, so none ever is.
func AutoActive() bool {
	return false
}

// SetAutoMode sets mode when it is one of the AutoMode constants, and returns the mode in force.
func SetAutoMode(mode int32) int32 {
	if core.ModeName("auto", mode) != "" {
		core.SetConf(func(c *core.Config) { c.AutoMode = mode })
	}
	return core.Conf().AutoMode
}

func AutoModeStr() string {
	return strings.ToLower(core.ModeName("auto", core.Conf().AutoMode))
}

// DupTunFd sets whether new tunnels dup their fd, and returns the previous value.
func DupTunFd(dup bool) bool {
	return core.SetConf(func(c *core.Config) { c.DupTunFd = dup }).DupTunFd
}

func SetTunMode(blockMode, ptMode, dnsMode int32) {
	core.SetConf(func(c *core.Config) { c.BlockMode, c.PtMode, c.DNSMode = blockMode, ptMode, dnsMode })
}

func DefaultTunMode() {
	SetTunMode(core.DefaultBlockMode, core.DefaultPtMode, core.DefaultDNSMode)
}

// SetDialerOpts sets the options of the engine's dials; true when they changed.
func SetDialerOpts(strategy, retry, readTimeoutSec, writeTimeoutSec int32, lowerKeepAlive bool) bool {
	d := core.Dialer{Strat: strategy, Retry: retry, ReadTimeoutSec: readTimeoutSec,
		WriteTimeoutSec: writeTimeoutSec, LowerKeepAlive: lowerKeepAlive}
	return core.SetConf(func(c *core.Config) { c.Dialer = d }).Dialer != d
}

// SetAutoDialsParallel returns the previous value.
func SetAutoDialsParallel(enable bool) bool {
	return core.SetConf(func(c *core.Config) { c.AutoDialsParallel = enable }).AutoDialsParallel
}

// SetPlusStrategy sets the filter and order of transport groups; false when either is out of range.
func SetPlusStrategy(filterIdx, orderIdx int) bool {
	if filterIdx < PlusFilterNone || filterIdx > PlusFilterFamily || orderIdx < PlusOrderSafest || orderIdx > PlusOrderRobust {
		return false
	}
	core.SetConf(func(c *core.Config) { c.PlusFilter, c.PlusOrder = filterIdx, orderIdx })
	return true
}

// Mode2String names mode in the family engine (auto, block, pt, retry, split, dns); "" when unknown.
func Mode2String(engine string, mode int32) string {
	return core.ModeName(engine, mode)
}

// DialerOpts is a record of dialer options.
type DialerOpts struct {
	Strat           int32
	Retry           int32
	LowerKeepAlive  bool
	ReadTimeoutSec  int32
	WriteTimeoutSec int32
	WriteBufferSize int32
	ReadBufferSize  int32
}

func (d *DialerOpts) String() string {
	return fmt.Sprintf("%+v", *d)
}
