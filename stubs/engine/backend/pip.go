// Engine stand-in (see README): the PIP token, message and key records.

package backend

import (
	"crypto/rand"
	"crypto/sha256"
	"encoding/hex"
	"encoding/json"
	"errors"
	"sync"
)

func randHex(n int) string {
	b := make([]byte, n)
	_, _ = rand.Read(b)
	return hex.EncodeToString(b)
}

// PipToken is an opaque random token, fixed once it is first read.
type PipToken struct {
	mu  sync.Mutex
	hex string
}

func (t *PipToken) S() string {
	t.mu.Lock()
	defer t.mu.Unlock()
	if t.hex == "" {
		t.hex = randHex(32)
	}
	return t.hex
}

// PipMsg is the message made on a token.
type PipMsg struct {
	tok *PipToken
}

// NewPipMsgWith makes the message of token pt (a new token when nil).
func NewPipMsgWith(pt *PipToken) *PipMsg {
	if pt == nil {
		pt = new(PipToken)
	}
	return &PipMsg{tok: pt}
}

func (m *PipMsg) Opaque() *PipToken {
	return m.tok
}

// S is the message: the SHA-256 of its token, in hex.
func (m *PipMsg) S() string {
	sum := sha256.Sum256([]byte(m.tok.S()))
	return hex.EncodeToString(sum[:])
}

// Rotate makes a new message on a new token.
func (m *PipMsg) Rotate() *PipMsg {
	return NewPipMsgWith(nil)
}

type pipText struct {
	Bid, BlindMsg, R, Salt, Sig, SigHash, Token string
}

func tokenOf(m *PipMsg) string {
	if m == nil {
		return ""
	}
	return m.tok.S()
}

type PipKey struct {
	Msg     *PipMsg
	Sig     string
	SigHash string
}

func (k *PipKey) V() string {
	b, _ := json.Marshal(pipText{Sig: k.Sig, SigHash: k.SigHash, Token: tokenOf(k.Msg)})
	return string(b)
}

type PipKeyState struct {
	Bid      string
	BlindMsg string
	R        string
	Salt     string
	Msg      *PipMsg
}

// NewPipKeyStateFrom reads a state back from what V wrote.
func NewPipKeyStateFrom(sig string) (*PipKeyState, error) {
	var t pipText
	if err := json.Unmarshal([]byte(sig), &t); err != nil {
		return nil, err
	}
	s := &PipKeyState{Bid: t.Bid, BlindMsg: t.BlindMsg, R: t.R, Salt: t.Salt}
	if t.Token != "" {
		if _, err := hex.DecodeString(t.Token); err != nil {
			return nil, errors.New("pip: token is not hex")
		}
		s.Msg = NewPipMsgWith(&PipToken{hex: t.Token})
	}
	return s, nil
}

func (s *PipKeyState) V() string {
	b, _ := json.Marshal(pipText{Bid: s.Bid, BlindMsg: s.BlindMsg, R: s.R, Salt: s.Salt, Token: tokenOf(s.Msg)})
	return string(b)
}
