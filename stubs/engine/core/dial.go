// Engine stand-in (see README): dials and listens through the Controller in force.

package core

import (
	"context"
	"net"
	"net/netip"
	"syscall"
	"time"

	"engine/backend"
)

// control hands each socket to ctl before it is used: protect, then bind4 or bind6 by the
// family of the address it dials or listens on.
func control(who string, ctl backend.Controller) func(network, address string, c syscall.RawConn) error {
	return func(network, address string, c syscall.RawConn) error {
		if ctl == nil {
			return nil
		}
		ap, _ := netip.ParseAddrPort(address)
		return c.Control(func(fd uintptr) {
			ctl.Protect(who, int(fd))
			if ap.Addr().Unmap().Is4() {
				ctl.Bind4(who, ap.Addr().String(), int(ap.Port()))
			} else {
				ctl.Bind6(who, ap.Addr().String(), int(ap.Port()))
			}
		})
	}
}

// Dial connects to addr for who, through ctl, with the dialer options in force.
func Dial(ctx context.Context, who string, ctl backend.Controller, network, addr string) (net.Conn, error) {
	d := Conf().Dialer
	nd := &net.Dialer{Timeout: 10 * time.Second, Control: control(who, ctl)}
	if d.LowerKeepAlive {
		nd.KeepAlive = 10 * time.Second
	}
	c, err := nd.DialContext(ctx, network, addr)
	if err != nil {
		return nil, err
	}
	c.SetReadDeadline(earlier(ctx, d.ReadTimeoutSec))
	c.SetWriteDeadline(earlier(ctx, d.WriteTimeoutSec))
	return c, nil
}

// earlier is the earlier of ctx's deadline and sec seconds from now; sec 0 sets no timeout.
func earlier(ctx context.Context, sec int32) time.Time {
	end, _ := ctx.Deadline()
	if t := time.Now().Add(time.Duration(sec) * time.Second); sec > 0 && (end.IsZero() || t.Before(end)) {
		return t
	}
	return end
}

// Listen opens a TCP listener on addr for who, through ctl.
func Listen(who string, ctl backend.Controller, addr string) (net.Listener, error) {
	lc := net.ListenConfig{Control: control(who, ctl)}
	return lc.Listen(context.Background(), "tcp", addr)
}
