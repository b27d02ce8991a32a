// Engine stand-in (see README): build info, runtime figures, profiles, crash output and the flight recorder.

package intra

import (
	"errors"
	"fmt"
	"os"
	"path/filepath"
	"runtime"
	"runtime/debug"
	"runtime/pprof"
	"runtime/trace"
	"strings"
	"sync"
	"time"

	"engine/backend"
	"engine/core"
)

var diag struct {
	mu       sync.Mutex
	crashDir string
	fr       *trace.FlightRecorder
	frPath   string
}

// Build describes the engine's build; experimental adds its build settings.
func Build(experimental bool) string {
	bi, ok := debug.ReadBuildInfo()
	if !ok {
		return runtime.Version()
	}
	s := []string{bi.Path, bi.Main.Version, bi.GoVersion}
	for _, kv := range bi.Settings {
		if experimental || strings.HasPrefix(kv.Key, "vcs.") || kv.Key == "GOARCH" || kv.Key == "GOOS" {
			s = append(s, kv.Key+"="+kv.Value)
		}
	}
	return strings.Join(s, " ")
}

// GoMet reads the Go runtime's figures.
func GoMet() *backend.GoMetrics {
	g := new(backend.GoMetrics)
	s := g.Go()
	g.M = s.HeapAlloc + " of " + s.Sys
	g.C = fmt.Sprintf("%d goroutines, %d cgo calls, %d cpus", s.NumGoroutine, s.NumCgo, s.NumCPU)
	g.L = s.LastGC
	return g
}

// PrintStack returns the stacks of all goroutines, at most bufSize bytes of them.
func PrintStack(bufSize int32) []byte {
	if bufSize <= 0 {
		return nil
	}
	buf := make([]byte, bufSize)
	return buf[:runtime.Stack(buf, true)]
}

// LogLevel sets the least level of the lines that reach the console. The stand-in writes no
// log file, so fileLogLevel and flareLimitKB are kept by nothing.
func LogLevel(logLevel, fileLogLevel, flareLimitKB int32) {
	core.SetLogLevel(logLevel)
}

// SetupConsole sends the engine's log lines to c.
func SetupConsole(c Console) error {
	if c == nil {
		return errors.New("intra: no console")
	}
	core.SetConsole(c)
	return nil
}

// SetCrashOutput sends the report of a crash to baseDir/crash<suffix>.txt, where profiles go too.
func SetCrashOutput(baseDir, suffix string) bool {
	if err := os.MkdirAll(baseDir, 0o755); err != nil {
		return false
	}
	f, err := os.Create(filepath.Join(baseDir, "crash"+suffix+".txt"))
	if err != nil {
		return false
	}
	defer f.Close()
	if debug.SetCrashOutput(f, debug.CrashOptions{}) != nil {
		return false
	}
	diag.mu.Lock()
	defer diag.mu.Unlock()
	diag.crashDir = baseDir
	return true
}

func profileFile(name string) (*os.File, error) {
	diag.mu.Lock()
	dir := diag.crashDir
	diag.mu.Unlock()
	if dir == "" {
		return nil, errors.New("intra: no crash output folder set")
	}
	return os.Create(filepath.Join(dir, name))
}

// CPUProfile profiles the CPU for timeoutSec into cpu-<tag><nameSuffix>.pprof in the crash output
// folder, and returns the profile's size.
func CPUProfile(tag, nameSuffix string, timeoutSec int32) (int32, error) {
	f, err := profileFile("cpu-" + tag + nameSuffix + ".pprof")
	if err != nil {
		return 0, err
	}
	defer f.Close()
	if err = pprof.StartCPUProfile(f); err != nil {
		return 0, err
	}
	time.Sleep(time.Duration(timeoutSec) * time.Second)
	pprof.StopCPUProfile()
	st, err := f.Stat()
	if err != nil {
		return 0, err
	}
	return int32(st.Size()), nil
}

// MemProfile writes the heap profile to mem<nameSuffix>.pprof in the crash output folder, after
// timeoutSec more seconds of allocations.
func MemProfile(timeoutSec int32, nameSuffix string) error {
	f, err := profileFile("mem" + nameSuffix + ".pprof")
	if err != nil {
		return err
	}
	defer f.Close()
	time.Sleep(time.Duration(timeoutSec) * time.Second)
	runtime.GC()
	return pprof.WriteHeapProfile(f)
}

func recording() bool {
	diag.mu.Lock()
	defer diag.mu.Unlock()
	return diag.fr != nil
}

// SetFlightRecordOutput writes what the running flight recorder holds to its file, and returns
// that file ("" when none ran); then, unless abspath is "", starts one for abspath.
func SetFlightRecordOutput(abspath string) (string, error) {
	if abspath != "" && !filepath.IsAbs(abspath) {
		return "", fmt.Errorf("intra: not an absolute path: %s", abspath)
	}
	diag.mu.Lock()
	defer diag.mu.Unlock()
	written := ""
	if diag.fr != nil {
		f, err := os.Create(diag.frPath)
		if err == nil {
			_, err = diag.fr.WriteTo(f)
			f.Close()
		}
		diag.fr.Stop()
		diag.fr = nil
		if err != nil {
			return "", err
		}
		written = diag.frPath
	}
	if abspath != "" {
		fr := trace.NewFlightRecorder(trace.FlightRecorderConfig{})
		if err := fr.Start(); err != nil {
			return written, err
		}
		diag.fr, diag.frPath = fr, abspath
	}
	return written, nil
}

// Crash panics, ending the process.
func Crash(category, subcategory int) {
	panic(fmt.Sprintf("intra: crash %d.%d", category, subcategory))
}
