// The start: does the server's part for one PDU, and no more. It starts the plugin's Activator, records the PDU
// (and its IPMI credentials: user name = EnergyWise domain, password = shared secret) in the stand-in
// factories, discovers it and, when discovery succeeds, polls it once and prints what the server would show.
package com.cydavik.polaris.plugins.pdu.energywise.example;

import com.cydavik.polaris.data.pdudescriptor.ActivePowerMeter;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.Unit;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.energywise.Activator;
import com.cydavik.polaris.plugins.pdu.energywise.Discovery;
import com.cydavik.polaris.plugins.pdu.energywise.Poller;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ServerExample {

	public static void main(String[] args) throws Exception {
		if (args.length != 1 && args.length != 3) {
			System.err.println("usage: ServerExample <switch address> [<domain> <shared secret>]");
			System.exit(2);
		}
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.INFO);

		// The Activator reads nothing from its bundle context.
		Activator activator = new Activator();
		activator.start(null);

		Identity pdu = new Identity(1);
		AbstractIdentityFactory.getInstance().setIpAddress(pdu, args[0]);
		if (args.length == 3) {
			AbstractAccountFactory.getInstance().setCredentials(AccountFactory.AccountType.IPMI, pdu,
					new Credentials(args[1], args[2]));
		}

		DiscoverResults discovered = new Discovery().discover(pdu, null);
		System.out.println("Discovery: " + discovered.getStatus() + ", model " + discovered.getModelName()
				+ ", operational status " + discovered.getOperationalStatus());

		Poller poller = new Poller();
		if (discovered.getStatus() == Constants.DiscoverStatusEnum.Success) {
			AbstractIdentityFactory.getInstance().setModelName(pdu, discovered.getModelName());
			PollResults polled = poller.doPoll(pdu);
			System.out.println("Poll: " + polled.getPollStatus());
			if (polled.getPduDescriptor() != null) {
				Unit unit = polled.getPduDescriptor().getUnit();
				System.out.println("Unit: operational status " + unit.getOperationalStatus() + ", name " + unit.getName()
						+ ", model " + unit.getModel() + ", firmware " + unit.getFirmwareRevision());
				Double watts = activePower(polled.getPduDescriptor());
				System.out.println("Inlet I1 active power: " + (watts == null ? "unavailable" : watts + " W"));
			}
		}

		poller.freeResources(pdu);
		activator.stop(null);
	}

	/** The last reading of inlet I1's active power meter, or null when it has none. */
	public static Double activePower(PduDescriptor descriptor) {
		if (descriptor.getInlets() == null) {
			return null;
		}
		for (Inlet inlet : descriptor.getInlets().getInlet()) {
			ActivePowerMeter meter = inlet.getMeters() == null ? null : inlet.getMeters().getActivePowerMeter();
			if ("I1".equals(inlet.getLabel()) && meter != null && !meter.getReadingValues().isEmpty()) {
				return meter.getReadingValues().get(meter.getReadingValues().size() - 1).getValue();
			}
		}
		return null;
	}
}
