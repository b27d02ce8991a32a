// Engine stand-in (see README): the names of the mode constants.

package core

// modeNames names the constants of each mode family by value, as Settings declares them less
// their prefix.
var modeNames = map[string]map[int32]string{
	"auto":  {0: "Local", 1: "Remote", 2: "Hybrid"},
	"block": {0: "None", 1: "Filter", 2: "Sink", 3: "FilterProc"},
	"pt":    {0: "Auto", 1: "Force64", 2: "None", 3: "Force46", 4: "Force"},
	"retry": {0: "AfterSplit", 1: "WithSplit", 2: "Never"},
	"split": {0: "Auto", 1: "TCPOrTLS", 2: "TCP", 3: "Desync", 4: "Never"},
	"dns":   {0: "None", 1: "IP", 2: "Port"},
}

// ModeName is the constant's name for mode in family, "" when unknown.
func ModeName(family string, mode int32) string {
	return modeNames[family][mode]
}
