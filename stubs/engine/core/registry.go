// Engine stand-in (see README): items by id, in order.

package core

import "sync"

// registry keeps items by id, in the order they were first added.
type registry[T any] struct {
	mu    sync.Mutex
	m     map[string]T
	order []string
}

// put keeps v under id, in place of what stood there, and returns that.
func (r *registry[T]) put(id string, v T) (old T, had bool) {
	r.mu.Lock()
	defer r.mu.Unlock()
	if r.m == nil {
		r.m = map[string]T{}
	}
	if old, had = r.m[id]; !had {
		r.order = append(r.order, id)
	}
	r.m[id] = v
	return old, had
}

func (r *registry[T]) get(id string) (T, bool) {
	r.mu.Lock()
	defer r.mu.Unlock()
	v, ok := r.m[id]
	return v, ok
}

func (r *registry[T]) remove(id string) (T, bool) {
	r.mu.Lock()
	defer r.mu.Unlock()
	v, ok := r.m[id]
	if ok {
		delete(r.m, id)
		for i, o := range r.order {
			if o == id {
				r.order = append(r.order[:i:i], r.order[i+1:]...)
				break
			}
		}
	}
	return v, ok
}

func (r *registry[T]) ids() []string {
	r.mu.Lock()
	defer r.mu.Unlock()
	return append([]string(nil), r.order...)
}

func (r *registry[T]) list() []T {
	r.mu.Lock()
	defer r.mu.Unlock()
	out := make([]T, len(r.order))
	for i, id := range r.order {
		out[i] = r.m[id]
	}
	return out
}
