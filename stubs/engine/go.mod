// The engine stand-in (see README): a Go module bound to Java with gobind.
module engine

go 1.26.0

tool golang.org/x/mobile/cmd/gobind

require (
	github.com/gopacket/gopacket v1.8.0 // indirect
	golang.org/x/mobile v0.0.0-20261011034528-197770444867 // indirect
	golang.org/x/mod v0.42.0 // indirect
	golang.org/x/net v0.64.0 // indirect
	golang.org/x/sync v0.24.0 // indirect
	golang.org/x/sys v0.51.0 // indirect
	golang.org/x/tools v0.52.0 // indirect
)
