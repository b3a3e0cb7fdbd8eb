/*
 * Lists the venue names in stock list rows once the activity exists. A tap replaces the main
 * container with VenueDetails for that venue and keeps this list on the back stack. The title is
 * reset in onResume, so it comes back when Back pops the details.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The eight venues in VenueDetails' order; a tap opens that venue's details.
 */
public class VenuesFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The array order fixes each venue's number: a tap on row i hands VenueDetails
        // venueposition i + 1.
        String[] venues = new String[]{getString(R.string.venue_chatrapati), getString(R.string.venue_gachibowli),
                getString(R.string.venue_netaji), getString(R.string.venue_nsci), getString(R.string.venue_patliputra),
                getString(R.string.venue_sawai), getString(R.string.venue_kanteerava), getString(R.string.venue_thyagaraj)};
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, venues));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Fragment fragment = new VenueDetails();
        Bundle args = new Bundle();
        // List positions are 0-based and venueposition is 1-based: the first row,
        // venue_chatrapati, sends 1 and the last, venue_thyagaraj, sends 8.
        args.putInt("venueposition", position + 1);
        fragment.setArguments(args);
        // Unlike the drawer's screens, this replace is added to the back stack, so Back returns to
        // the list.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_venues);
    }
}
