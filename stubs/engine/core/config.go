// Package core is part of the engine stand-in: the logic that the bound packages intra, backend
// and settings share. It is not bound to Java.
package core

import "sync"

// Dialer holds the options of the engine's outgoing dials.
type Dialer struct {
	Strat, Retry, ReadTimeoutSec, WriteTimeoutSec int32
	LowerKeepAlive                                bool
}

// Config is the engine's settings (written by Settings) and switches (written by Intra).
type Config struct {
	Debug                bool
	AutoMode             int32
	DupTunFd             bool
	BlockMode            int32
	PtMode               int32
	DNSMode              int32
	Dialer               Dialer
	AutoDialsParallel    bool
	PlusFilter           int
	PlusOrder            int
	DefaultDNSAsFallback bool
	ExperimentalWG       bool
	FloodWG              bool
	Loopback             bool
	LowMem               int
	Slowdown             bool
	TCPPreserves         bool
	UDPPreserves         bool
	UndelegatedDomains   bool
}

// The tun mode that Settings.defaultTunMode restores: BlockModeFilter, PtModeAuto, DNSModeIP.
const (
	DefaultBlockMode int32 = 1
	DefaultPtMode    int32 = 0
	DefaultDNSMode   int32 = 1
)

var (
	cfgMu sync.Mutex
	cfg   = Config{BlockMode: DefaultBlockMode, PtMode: DefaultPtMode, DNSMode: DefaultDNSMode}
)

// Conf returns the settings in force.
func Conf() Config {
	cfgMu.Lock()
	defer cfgMu.Unlock()
	return cfg
}

// SetConf changes the settings through f and returns them as they were before.
func SetConf(f func(c *Config)) Config {
	cfgMu.Lock()
	defer cfgMu.Unlock()
	old := cfg
	f(&cfg)
	return old
}
