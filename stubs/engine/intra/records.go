// Package intra is a stand-in for the network engine's intra package, bound to the Java class
// com.brarivex.firestack.intra.Intra through gobind. It reads IP packets from a tunnel fd and
// asks the app about them; it routes no traffic.
package intra

import "fmt"

const (
	ANDROID_UID_STR     = "0"
	HDLEND              = 1
	HDLOK               = 0
	ProtoTypeICMP       = "icmp"
	ProtoTypeTCP        = "tcp"
	ProtoTypeUDP        = "udp"
	UNKNOWN_UID         = -1
	UNKNOWN_UID_STR     = "-1"
	UNSUPPORTED_NETWORK = -1
)

// Mark is the app's decision on a flow.
type Mark struct {
	PIDCSV string
	CID    string
	UID    string
	IP     string
}

// PreMark is the app's first word on a flow: whose it is.
type PreMark struct {
	UID       string
	IsUidSelf bool
}

// FlowSummary describes a flow that ended.
type FlowSummary struct {
	Proto    string
	ID       string
	PID      string
	RPID     string
	UID      string
	Source   string
	Target   string
	Rx       int64
	Tx       int64
	Duration int64
	Rtt      int64
	Msg      string
}

func (s *FlowSummary) String() string {
	return fmt.Sprintf("%+v", *s)
}
