// Engine stand-in (see README): blocklist stamps.

package core

import (
	"encoding/base64"
	"encoding/json"
	"errors"
	"fmt"
	"net/url"
	"os"
	"path"
	"sort"
	"strconv"
	"strings"
	"sync"

	"engine/backend"
)

// stampVersion prefixes the stand-in's own stamp encoding: the version, then the base64url of
// a bitmap with bit i (most significant first) set for blocklist id i.
const stampVersion = "1:"

// RDNS turns blocklist ids into stamps and back, and keeps a stamp.
type RDNS struct {
	mu    sync.Mutex
	names map[int]string // nil: any id is allowed, and names are the ids
	stamp string
}

func encodeStamp(ids []int) string {
	var bits []byte
	for _, id := range ids {
		for len(bits) <= id/8 {
			bits = append(bits, 0)
		}
		bits[id/8] |= 0x80 >> (id % 8)
	}
	return stampVersion + base64.RawURLEncoding.EncodeToString(bits)
}

func decodeStamp(stamp string) ([]int, error) {
	b64, ok := strings.CutPrefix(stamp, stampVersion)
	bits, err := base64.RawURLEncoding.DecodeString(b64)
	if !ok || err != nil {
		return nil, fmt.Errorf("rdns: bad stamp %q", stamp)
	}
	var ids []int
	for i := 0; i < len(bits)*8; i++ {
		if bits[i/8]&(0x80>>(i%8)) != 0 {
			ids = append(ids, i)
		}
	}
	return ids, nil
}

func (r *RDNS) known(id int) bool {
	_, ok := r.names[id]
	return r.names == nil || ok
}

// FlagsToStamp encodes a CSV of blocklist ids. The stand-in has one encoding, whatever hexaddr.
func (r *RDNS) FlagsToStamp(flags string, hexaddr int) (string, error) {
	var ids []int
	for _, f := range CSV(flags) {
		id, err := strconv.Atoi(f)
		if err != nil || id < 0 || !r.known(id) {
			return "", fmt.Errorf("rdns: unknown blocklist %q", f)
		}
		ids = append(ids, id)
	}
	sort.Ints(ids)
	return encodeStamp(ids), nil
}

func (r *RDNS) ids(stamp string) ([]int, error) {
	ids, err := decodeStamp(stamp)
	for _, id := range ids {
		if err == nil && !r.known(id) {
			err = fmt.Errorf("rdns: stamp %q has unknown blocklist %d", stamp, id)
		}
	}
	return ids, err
}

func (r *RDNS) StampToFlags(stamp string) (string, error) {
	ids, err := r.ids(stamp)
	out := make([]string, len(ids))
	for i, id := range ids {
		out[i] = strconv.Itoa(id)
	}
	return strings.Join(out, ","), err
}

func (r *RDNS) StampToNames(stamp string) (string, error) {
	ids, err := r.ids(stamp)
	out := make([]string, len(ids))
	for i, id := range ids {
		if out[i] = r.names[id]; r.names == nil {
			out[i] = strconv.Itoa(id)
		}
	}
	return strings.Join(out, ","), err
}

func (r *RDNS) GetStamp() (string, error) {
	r.mu.Lock()
	defer r.mu.Unlock()
	if r.stamp == "" {
		return "", errors.New("rdns: no stamp set")
	}
	return r.stamp, nil
}

func (r *RDNS) SetStamp(stamp string) error {
	if _, err := r.ids(stamp); err != nil {
		return err
	}
	r.mu.Lock()
	defer r.mu.Unlock()
	r.stamp = stamp
	return nil
}

// SetRdnsLocal reads the blocklists from file, a JSON object of id to name. The stand-in keeps
// no blocklists, so ips, ptime and pport are not used.
func (r *Resolver) SetRdnsLocal(file, ips, ptime, pport string) error {
	b, err := os.ReadFile(file)
	if err != nil {
		return err
	}
	var m map[string]string
	if err = json.Unmarshal(b, &m); err != nil {
		return fmt.Errorf("rdns: %s: %v", file, err)
	}
	names := map[int]string{}
	for k, v := range m {
		id, err := strconv.Atoi(k)
		if err != nil || id < 0 {
			return fmt.Errorf("rdns: %s: bad blocklist id %q", file, k)
		}
		names[id] = v
	}
	r.mu.Lock()
	defer r.mu.Unlock()
	r.local = &RDNS{names: names}
	return nil
}

// SetRdnsRemote takes the stamp from the last path segment of u.
func (r *Resolver) SetRdnsRemote(u string) error {
	pu, err := url.Parse(u)
	if err != nil || pu.Host == "" {
		return fmt.Errorf("rdns: bad url %q", u)
	}
	rd := new(RDNS)
	if err = rd.SetStamp(path.Base(pu.Path)); err != nil {
		return err
	}
	r.mu.Lock()
	defer r.mu.Unlock()
	r.remote = rd
	return nil
}

func (r *Resolver) GetRdnsLocal() (backend.RDNS, error) {
	r.mu.Lock()
	defer r.mu.Unlock()
	if r.local == nil {
		return nil, errors.New("rdns: no local blocklists set")
	}
	return r.local, nil
}

func (r *Resolver) GetRdnsRemote() (backend.RDNS, error) {
	r.mu.Lock()
	defer r.mu.Unlock()
	if r.remote == nil {
		return nil, errors.New("rdns: no remote blocklists set")
	}
	return r.remote, nil
}
