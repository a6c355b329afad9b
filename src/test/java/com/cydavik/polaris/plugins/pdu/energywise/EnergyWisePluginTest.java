package com.cydavik.polaris.plugins.pdu.energywise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cisco.ewapi.jni.EWLogLevel;
import com.cisco.ewapi.jni.EnergyWiseSwitch;
import com.cisco.ewapi.jni.Energywise;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.Unit;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.DiscoverStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.PollStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.energywise.example.ServerExample;

import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The plugin's jobs, called as the server calls them, against the switch stand-in on loopback. */
public class EnergyWisePluginTest {

	/**
	 * Static and only ever incremented, so every PDU recorded in this JVM gets an id that no
	 * earlier test has used.
	 */
	private static int nextPduId = 1;

	private EnergyWiseSwitch energyWiseSwitch;
	private final Poller poller = new Poller();

	@Before
	public void startSwitch() throws IOException {
		energyWiseSwitch = new EnergyWiseSwitch("lab", "s3cret", "12.5", "7.25").start();
	}

	/**
	 * Close returns only after the serving thread has ended and the port is released. Tests that
	 * already closed the switch are also safe here: closing a closed DatagramSocket does nothing,
	 * and joining an ended thread returns at once.
	 */
	@After
	public void stopSwitch() throws IOException {
		energyWiseSwitch.close();
	}

	/** Records a new PDU on this machine, with the model that discovery reports and the given IPMI account. */
	private static Identity pdu(String modelName, String domain, String secret) {
		Identity identity = new Identity(nextPduId++);
		AbstractIdentityFactory.getInstance().setIpAddress(identity, "127.0.0.1");
		// A null model or domain leaves that entry unset, which is how the tests build the
		// no-model and no-credentials cases.
		if (modelName != null) {
			AbstractIdentityFactory.getInstance().setModelName(identity, modelName);
		}
		if (domain != null) {
			AbstractAccountFactory.getInstance().setCredentials(AccountFactory.AccountType.IPMI, identity,
					new Credentials(domain, secret));
		}
		return identity;
	}

	/**
	 * A PDU that cannot be reached still gives a successful poll. The failure shows only in the
	 * unit's status, and the address is still filled in.
	 */
	private void assertLostCommunication(PollResults results) {
		assertEquals(PollStatusEnum.Success, results.getPollStatus());
		assertEquals(OperationalStatusTypes.LOSTCOMM, results.getPduDescriptor().getUnit().getOperationalStatus());
		assertEquals("127.0.0.1", results.getPduDescriptor().getUnit().getIpAddress());
	}

	@Test
	public void activateSetsTheMapiLogLevelFromThePluginCategory() throws Exception {
		Logger category = Logger.getLogger("Polaris.EnergyWise.Plugin");
		Level before = category.getLevel();
		try {
			// Each level is checked after a new start, so the mapping is read when the Activator
			// starts. WARN has no MAPI level of its own and ends up as INFO.
			category.setLevel(Level.TRACE);
			new Activator().start(null);
			assertEquals(EWLogLevel.LOGLEVEL_TRACE, Energywise.getLogLevel());
			category.setLevel(Level.DEBUG);
			new Activator().start(null);
			assertEquals(EWLogLevel.LOGLEVEL_DEBUG, Energywise.getLogLevel());
			category.setLevel(Level.WARN);
			new Activator().start(null);
			assertEquals(EWLogLevel.LOGLEVEL_INFO, Energywise.getLogLevel());
			new Activator().stop(null);
		} finally {
			// The category is global to log4j, so its earlier level is put back even when an
			// assertion fails.
			category.setLevel(before);
		}
	}

	@Test
	public void discoverFindsTheSwitchByAConnectionTest() throws IOException {
		Discovery discovery = new Discovery();
		assertFalse(discovery.requiresSnmpProtocol());
		assertFalse(discovery.supportsSystemObjectId("1.3.6.1.4.1.9"));

		DiscoverResults found = discovery.discover(pdu(null, "lab", "s3cret"), null);
		assertEquals(DiscoverStatusEnum.Success, found.getStatus());
		assertEquals("EnergyWise", found.getModelName());
		assertEquals(OperationalStatusTypes.OK, found.getOperationalStatus());

		DiscoverResults noCredentials = discovery.discover(pdu(null, null, null), null);
		assertEquals(DiscoverStatusEnum.Failed_NoCredentials, noCredentials.getStatus());
		assertEquals(OperationalStatusTypes.NOAUTH, noCredentials.getOperationalStatus());

		// With nothing listening, the two-second probe gets no reply, which gives Failed and
		// NOCONTACT rather than a credentials error.
		energyWiseSwitch.close();
		DiscoverResults noSwitch = discovery.discover(pdu(null, "lab", "s3cret"), null);
		assertEquals(DiscoverStatusEnum.Failed, noSwitch.getStatus());
		assertEquals(OperationalStatusTypes.NOCONTACT, noSwitch.getOperationalStatus());
	}

	@Test
	public void pollReportsTheDomainsSummedPower() {
		PollResults results = poller.doPoll(pdu("EnergyWise", "lab", "s3cret"));

		assertEquals(PollStatusEnum.Success, results.getPollStatus());
		Unit unit = results.getPduDescriptor().getUnit();
		assertEquals(OperationalStatusTypes.OK, unit.getOperationalStatus());
		assertEquals("lab", unit.getName());
		assertEquals("EnergyWise", unit.getModel());
		assertEquals("127.0.0.1", unit.getIpAddress());
		assertEquals(Energywise.energywise_utl_getVersion(), unit.getFirmwareRevision());
		// 1975 × 10^-2 = 19.75; the tolerance absorbs any floating-point rounding.
		assertEquals(19.75, ServerExample.activePower(results.getPduDescriptor()), 1e-9);
	}

	@Test
	public void pollFailsWithoutModelOrCredentials() {
		assertEquals(PollStatusEnum.Failed, poller.doPoll(pdu(null, "lab", "s3cret")).getPollStatus());
		assertEquals(PollStatusEnum.Failed_NoCredentials, poller.doPoll(pdu("EnergyWise", null, null)).getPollStatus());
	}

	@Test
	public void pollReportsLostCommunicationWhenTheSwitchIsGoneOrRefusesTheKey() throws IOException {
		// The key is a SHA-1 of "wrong" plus the session UUID, so the switch returns error code 1
		// and no rows.
		assertLostCommunication(poller.doPoll(pdu("EnergyWise", "lab", "wrong")));

		energyWiseSwitch.close();
		assertLostCommunication(poller.doPoll(pdu("EnergyWise", "lab", "s3cret")));
	}

	@Test
	public void pollOfADomainTheSwitchDoesNotHoldLeavesTheMeterUnavailable() {
		// The key still matches, but the switch holds only "lab". It answers error 0 with no rows,
		// so the unit stays OK while the meter gets no reading.
		PollResults results = poller.doPoll(pdu("EnergyWise", "other", "s3cret"));

		assertEquals(PollStatusEnum.Success, results.getPollStatus());
		assertEquals(OperationalStatusTypes.OK, results.getPduDescriptor().getUnit().getOperationalStatus());
		Inlet inlet = results.getPduDescriptor().getInlets().getInlet().get(0);
		assertFalse(inlet.getMeters().getActivePowerMeter().isAvailable());
		assertNull(ServerExample.activePower(results.getPduDescriptor()));
	}

	@Test
	public void freeResourcesClosesTheSessionSoTheNextPollOpensANewOne() throws IOException {
		Identity identity = pdu("EnergyWise", "lab", "s3cret");
		assertEquals(19.75, ServerExample.activePower(poller.doPoll(identity).getPduDescriptor()), 1e-9);

		// The new switch binds the same port with a new secret, so packets from the earlier
		// session's connected socket reach it.
		energyWiseSwitch.close();
		energyWiseSwitch = new EnergyWiseSwitch("lab", "n3w", "12.5", "7.25").start();
		AbstractAccountFactory.getInstance().setCredentials(AccountFactory.AccountType.IPMI, identity,
				new Credentials("lab", "n3w"));
		// New credentials alone do not help: the poller keeps using the session opened with the
		// old key, and the switch refuses it.
		assertLostCommunication(poller.doPoll(identity));

		// Only after the session is freed does the next poll open a new one, with a key built from
		// "n3w".
		poller.freeResources(identity);
		PollResults results = poller.doPoll(identity);
		assertEquals(OperationalStatusTypes.OK, results.getPduDescriptor().getUnit().getOperationalStatus());
		assertEquals(19.75, ServerExample.activePower(results.getPduDescriptor()), 1e-9);
	}

	@Test
	public void aModelWithoutItsOwnFileGetsTheDefaultDescriptorUnderItsName() {
		// A model name with no descriptor of its own still gets the default descriptor, carrying
		// the requested model name, and the fixed part has no inlets.
		PduDescriptor fixed = poller.getStaticPduDescriptor("EnergyWise-3750");
		assertEquals("EnergyWise-3750", fixed.getUnit().getModel());
		assertEquals("Cisco", fixed.getUnit().getManufacturer());
		assertNull(fixed.getInlets());

		// No credentials are recorded here, yet the dynamic descriptor still lists inlet I1 with
		// an available meter.
		PduDescriptor dynamic = poller.getDynamicPduDescriptor("EnergyWise-3750", pdu("EnergyWise-3750", null, null));
		Inlet inlet = dynamic.getInlets().getInlet().get(0);
		assertEquals("I1", inlet.getLabel());
		assertTrue(inlet.getMeters().getActivePowerMeter().isAvailable());
	}

	@Test
	public void theUnsupportedSurfaceRefusesOrAnswersFalse() throws Exception {
		Identity identity = pdu("EnergyWise", "lab", "s3cret");
		Capabilities capabilities = new Capabilities();
		// One combined check: a single capability reported as true fails the test, though the
		// message will not say which one.
		assertFalse(capabilities.supportsSingleSignOn(identity) || capabilities.supportsFirmwareUpgrades(identity)
				|| capabilities.supportsBulkConfiguration(identity) || capabilities.supportsOutletPowerControl(identity)
				|| capabilities.supportsOutletRenaming(identity) || capabilities.supportsReadingsOnlyPoll(identity)
				|| capabilities.supportsDataLogging(identity) || capabilities.supportsEnvironmentalSensorRenaming(identity)
				|| capabilities.supportsAdminCredentialCheck(identity)
				|| capabilities.supportsInletLevelCurrentAndVoltage(identity));
		assertThrows(UnsupportedOperationException.class, () -> new PowerControl().doOutletStateChange(identity, 1, 0));
		assertThrows(UnsupportedOperationException.class, () -> new Trap().trapToEvent(identity, null));
		assertFalse(new Trap().clearActiveEventsRegardlessOfThresholdTypeAndSeverity(null));
	}
}
