// Engine stand-in (see README): RPN, answered as for an unpaid account.

package core

import (
	"encoding/json"
	"errors"

	"engine/backend"
)

// rpn stands in for RPN, a paid service. It answers as for an unpaid account: it registers
// nothing and hands out no proxy, and no setting or input changes that.
type rpn struct{}

var (
	errUnpaid       = errors.New("rpn: the account is unpaid")
	errUnregistered = errors.New("rpn: nothing is registered")
)

func (rpn) RegisterWin(mac, udp []byte, link string, ops *backend.RpnOps) ([]byte, error) {
	return nil, errUnpaid
}

func (rpn) UnregisterWin() bool               { return false }
func (rpn) TestWin() (string, error)          { return "", errUnregistered }
func (rpn) TestExit64() (string, error)       { return "", errUnregistered }
func (rpn) Win() (backend.RpnProxy, error)    { return nil, errUnregistered }
func (rpn) Exit64() (backend.RpnProxy, error) { return nil, errUnregistered }
func (rpn) Pip() (backend.RpnProxy, error)    { return nil, errUnregistered }

// EntitlementFrom gives an unpaid entitlement for the device did of the client cid.
func (rpn) EntitlementFrom(mac []byte, did, cid string) (backend.RpnEntitlement, error) {
	return entitlement{cid: cid, did: did}, nil
}

type entitlement struct{ cid, did string }

func (e entitlement) AllowRestore() bool { return false }
func (e entitlement) CID() string        { return e.cid }
func (e entitlement) DID() string        { return e.did }
func (e entitlement) Expiry() int        { return 0 }
func (e entitlement) ProviderID() string { return "" }
func (e entitlement) Status() string     { return "unpaid" }
func (e entitlement) Test() bool         { return false }
func (e entitlement) Token() string      { return "" }

func (e entitlement) Json() ([]byte, error) {
	return json.Marshal(map[string]any{"cid": e.cid, "did": e.did, "status": e.Status(),
		"token": e.Token(), "expiry": e.Expiry(), "test": e.Test(), "allowRestore": e.AllowRestore()})
}
