// Engine stand-in (see README): reading IP packets and writing DNS answers.

package intra

import (
	"errors"
	"net"
	"net/netip"

	"github.com/gopacket/gopacket"
	"github.com/gopacket/gopacket/layers"

	"engine/settings"
)

var (
	errL3      = errors.New("packet: not IPv4 or IPv6")
	errL4      = errors.New("packet: not TCP, UDP or ICMP")
	errInvalid = errors.New("packet: malformed")
	errFrag    = errors.New("packet: a fragment")
)

// packet is what the engine reads of an IP packet.
type packet struct {
	v        int // 4 or 6
	proto    string
	src, dst netip.AddrPort
	payload  []byte
}

func addrPort(ip net.IP, port uint16) netip.AddrPort {
	a, _ := netip.AddrFromSlice(ip)
	return netip.AddrPortFrom(a.Unmap(), port)
}

// parse reads an IPv4 or IPv6 packet carrying TCP, UDP or ICMP.
func parse(b []byte) (*packet, error) {
	var first gopacket.LayerType
	if len(b) == 0 {
		return nil, errInvalid
	}
	switch b[0] >> 4 {
	case 4:
		first = layers.LayerTypeIPv4
	case 6:
		first = layers.LayerTypeIPv6
	default:
		return nil, errL3
	}
	gp := gopacket.NewPacket(b, first, gopacket.DecodeOptions{NoCopy: true})
	p := &packet{v: int(b[0] >> 4)}
	var src, dst net.IP
	switch n := gp.NetworkLayer().(type) {
	case *layers.IPv4:
		src, dst = n.SrcIP, n.DstIP
		if n.Flags&layers.IPv4MoreFragments != 0 || n.FragOffset != 0 {
			return nil, errFrag
		}
	case *layers.IPv6:
		src, dst = n.SrcIP, n.DstIP
	default:
		return nil, errInvalid
	}
	switch l := gp.Layer(gopacket.LayerTypePayload); {
	case gp.Layer(layers.LayerTypeTCP) != nil:
		t := gp.Layer(layers.LayerTypeTCP).(*layers.TCP)
		p.proto, p.payload = ProtoTypeTCP, t.Payload
		p.src, p.dst = addrPort(src, uint16(t.SrcPort)), addrPort(dst, uint16(t.DstPort))
	case gp.Layer(layers.LayerTypeUDP) != nil:
		u := gp.Layer(layers.LayerTypeUDP).(*layers.UDP)
		p.proto, p.payload = ProtoTypeUDP, u.Payload
		p.src, p.dst = addrPort(src, uint16(u.SrcPort)), addrPort(dst, uint16(u.DstPort))
	case gp.Layer(layers.LayerTypeICMPv4) != nil || gp.Layer(layers.LayerTypeICMPv6) != nil:
		p.proto = ProtoTypeICMP
		p.src, p.dst = addrPort(src, 0), addrPort(dst, 0)
		if l != nil {
			p.payload = l.LayerContents()
		}
	default:
		if gp.ErrorLayer() != nil { // an error past TCP, UDP or ICMP, in the payload, leaves p valid
			return nil, errInvalid
		}
		return nil, errL4
	}
	return p, nil
}

// udpReply builds the IP/UDP packet that answers p with payload.
func udpReply(p *packet, payload []byte) ([]byte, error) {
	buf := gopacket.NewSerializeBuffer()
	opts := gopacket.SerializeOptions{FixLengths: true, ComputeChecksums: true}
	udp := &layers.UDP{SrcPort: layers.UDPPort(p.dst.Port()), DstPort: layers.UDPPort(p.src.Port())}
	var ip gopacket.SerializableLayer
	if p.v == 4 {
		ip4 := &layers.IPv4{Version: 4, TTL: 64, Protocol: layers.IPProtocolUDP,
			SrcIP: p.dst.Addr().AsSlice(), DstIP: p.src.Addr().AsSlice()}
		udp.SetNetworkLayerForChecksum(ip4)
		ip = ip4
	} else {
		ip6 := &layers.IPv6{Version: 6, HopLimit: 64, NextHeader: layers.IPProtocolUDP,
			SrcIP: p.dst.Addr().AsSlice(), DstIP: p.src.Addr().AsSlice()}
		udp.SetNetworkLayerForChecksum(ip6)
		ip = ip6
	}
	err := gopacket.SerializeLayers(buf, opts, ip, udp, gopacket.Payload(payload))
	return buf.Bytes(), err
}

// family is the IP engine (Ns4 or Ns6) that takes p.
func (p *packet) family() int {
	if p.v == 4 {
		return settings.Ns4
	}
	return settings.Ns6
}

func (p *packet) key() string {
	return p.proto + " " + p.src.String() + " " + p.dst.String()
}
