// Engine stand-in (see README): the log console.

package core

import (
	"fmt"
	"sync"
)

// Log levels, from the most verbose; a console hears the lines at or above its level.
const (
	LogVV int32 = iota
	LogV
	LogD
	LogI
	LogW
	LogE
	LogNone
)

// Console takes the engine's log lines (intra.Console is one).
type Console interface {
	Log(level int32, msg string)
}

var (
	logMu    sync.Mutex
	console  Console
	logLevel = LogI
)

// SetConsole sets where log lines go; nil drops them.
func SetConsole(c Console) {
	logMu.Lock()
	defer logMu.Unlock()
	console = c
}

// SetLogLevel sets the least level that reaches the console.
func SetLogLevel(level int32) {
	logMu.Lock()
	defer logMu.Unlock()
	logLevel = level
}

// Logf writes a line at level to the console.
func Logf(level int32, format string, args ...any) {
	logMu.Lock()
	c, min := console, logLevel
	logMu.Unlock()
	if c != nil && level >= min && level < LogNone {
		c.Log(level, fmt.Sprintf(format, args...))
	}
}
