// Stand-in for Placement of IronSource's mediation SDK (com.ironsource.sdk:mediationsdk), which no registry serves: the placement an ad was shown at (its name and reward are read by no caller).
package com.ironsource.mediationsdk.model;

public class Placement {
}
